package unnamed;

/**
 * The name the extractors give SeekMapBase; every SeekMap is handed on wherever a SeekMapBase is expected.
 */
public interface SeekMap extends SeekMapBase {
}
