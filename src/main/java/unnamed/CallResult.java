package unnamed;

/**
 * What a Converter gives back.
 */
public interface CallResult {
}
