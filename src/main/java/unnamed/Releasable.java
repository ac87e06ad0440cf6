package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

/**
 * A limit on how many tasks run at once: a coroutine semaphore of a fixed number of permits.
 * acquire suspends while none is free; release hands a permit back (a proxied stream releases its
 * permit when it closes).
 */
public class Releasable implements Semaphore {
    private final Semaphore permits;

    public Releasable(int permits) {
        this.permits = SemaphoreKt.Semaphore(permits, 0);
    }

    @Override
    public int getAvailablePermits() {
        return this.permits.getAvailablePermits();
    }

    @Override
    public Object acquire(Continuation continuation) {
        return this.permits.acquire(continuation);
    }

    @Override
    public boolean tryAcquire() {
        return this.permits.tryAcquire();
    }

    @Override
    public void release() {
        this.permits.release();
    }
}
