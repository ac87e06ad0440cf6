package unnamed;

/**
 * Work that can fail with PlaybackFailure, which callers must handle.
 */
public interface ThrowingRunnable {
    void run() throws PlaybackFailure;
}
