/*
 * One-shot gate: threads block in an await method on this object's monitor until release() sets
 * open, which then stays true and wakes all waiters. await propagates interruption, while
 * awaitUninterruptibly and awaitMillis keep waiting and restore the interrupt flag before
 * returning.
 */
package unnamed;

import android.os.SystemClock;

public final class Latch {
    public final HandlerFactory lock = HandlerFactory.INSTANCE;
    public boolean open;

    public Latch(int unused) {
    }

    public final synchronized void await() throws InterruptedException {
        while (!this.open) {
            this.lock.getClass();
            wait();
        }
    }

    public final synchronized void awaitUninterruptibly() {
        boolean interrupted = false;
        while (!this.open) {
            try {
                this.lock.getClass();
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns whether the latch is open at return; a timeout of zero or less just reports the
     * current state without waiting.
     */
    public final synchronized boolean awaitMillis(long timeoutMs) {
        boolean result;
        if (timeoutMs > 0) {
            this.lock.getClass();
            long now = SystemClock.elapsedRealtime();
            long deadline = now + timeoutMs;
            if (deadline < now) {
                // The deadline overflowed, so wait without a timeout.
                awaitUninterruptibly();
            } else {
                boolean interrupted = false;
                // Elapsed time is re-read after every wake, so an early or spurious wakeup waits
                // only for what remains: woken 300 ms into a 1000 ms wait, the next wait is about
                // 700 ms.
                while (!this.open && now < deadline) {
                    try {
                        this.lock.getClass();
                        wait(deadline - now);
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                    this.lock.getClass();
                    now = SystemClock.elapsedRealtime();
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        result = this.open;
        return result;
    }

    /**
     * Only the first call opens the latch and returns true; later calls return false.
     */
    public final boolean release() {
        synchronized (this) {
            if (!this.open) {
                this.open = true;
                notifyAll();
                return true;
            }
            return false;
        }
    }
}
