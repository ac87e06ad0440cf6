package unnamed;

/**
 * A value that is passed in a Bundle under fixed field keys.
 */
public interface Bundleable {
}
