package unnamed;

/** Hands input buffers to a started codec, directly or from a thread of its own. */
public interface BufferEnqueuer {
    void start();

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    /** Drops everything not yet queued and waits until the codec has seen the rest. */
    void flush();

    void shutdown();
}
