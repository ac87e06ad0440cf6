package unnamed;

/**
 * Work that can fail with Event, which callers must handle.
 */
public interface ThrowingRunnable {
    void run() throws Event;
}
