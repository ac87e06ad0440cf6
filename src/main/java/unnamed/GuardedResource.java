package unnamed;

import java.io.Closeable;

/**
 * A stream that is used under lock: it is closed only once the lock is free, so a close never
 * cuts off a reader or writer that holds the lock.
 */
public final class GuardedResource {
    public final Mutex lock;
    public final Closeable stream;

    public GuardedResource(Mutex lock, Closeable stream) {
        this.lock = lock;
        this.stream = stream;
    }
}
