package unnamed;

/**
 * A DRM session as the sample queues hold it: each holder acquires a reference and releases it
 * when done, with the event dispatcher of the period it reads for. state: 1 error, 2 opening,
 * 3 opened, 4 opened with keys; 0 released.
 */
public interface DrmSessionHandle {
    void acquire(EventDispatcher2 eventDispatcher);

    void release(EventDispatcher2 eventDispatcher);

    int getState();
}
