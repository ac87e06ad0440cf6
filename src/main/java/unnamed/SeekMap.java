package unnamed;

/**
 * The name the extractors give bz1; every SeekMap is handed on wherever a bz1 is expected.
 */
public interface SeekMap extends bz1 {
}
