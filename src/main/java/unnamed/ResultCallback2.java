package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs the callable of a CallableFutureTask once and completes the task with its outcome. The
 * reference holds null before the run, the running thread during it and DONE after. An interrupt
 * (CallableFutureTask.interruptTask) first stores an OwnedRunnable, then interruptedMarker; a run
 * that ends meanwhile waits for the marker, parking under parkedMarker, so the interrupt cannot
 * land on whatever the thread does next.
 */
public final class ResultCallback2 extends AtomicReference implements Runnable {
    public static final Runnable DONE = new Marker();
    public static final Runnable interruptedMarker = new Marker();
    public static final Runnable parkedMarker = new Marker();
    private static final int MAX_BUSY_WAIT_SPINS = 1000;

    public final CallableFutureTask owner;
    public final Callable callable;

    public ResultCallback2(CallableFutureTask owner, Callable callable) {
        this.owner = owner;
        this.callable = callable;
    }

    @Override
    public final void run() {
        Thread current = Thread.currentThread();
        if (!compareAndSet(null, current)) {
            return;
        }
        boolean run = !this.owner.isDone();
        Object result = null;
        Throwable error = null;
        try {
            if (run) {
                result = this.callable.call();
            }
        } catch (Throwable t) {
            error = t;
        } finally {
            if (!compareAndSet(current, DONE)) {
                waitForInterrupt(current);
            }
            if (run) {
                if (error == null) {
                    this.owner.set(result);
                } else {
                    this.owner.setException(error);
                }
            }
        }
    }

    private void waitForInterrupt(Thread current) {
        boolean restoreInterruptedBit = false;
        int spinCount = 0;
        Object state = get();
        OwnedRunnable blocker = null;
        while (state instanceof OwnedRunnable || state == parkedMarker) {
            if (state instanceof OwnedRunnable) {
                blocker = (OwnedRunnable) state;
            }
            spinCount++;
            if (spinCount > MAX_BUSY_WAIT_SPINS) {
                if (state == parkedMarker || compareAndSet(state, parkedMarker)) {
                    // The interrupting thread unparks us; an interrupt that arrives while parked is
                    // the one it sent, so it is cleared and put back at the end.
                    restoreInterruptedBit = Thread.interrupted() || restoreInterruptedBit;
                    LockSupport.park(blocker);
                }
            } else {
                Thread.yield();
            }
            state = get();
        }
        if (restoreInterruptedBit) {
            current.interrupt();
        }
    }

    @Override
    public final String toString() {
        Object state = get();
        String running;
        if (state == DONE) {
            running = "running=[DONE]";
        } else if (state instanceof OwnedRunnable) {
            running = "running=[INTERRUPTED]";
        } else if (state instanceof Thread) {
            running = "running=[RUNNING ON " + ((Thread) state).getName() + "]";
        } else {
            running = "running=[NOT STARTED YET]";
        }
        return running + ", " + this.callable;
    }

    private static final class Marker implements Runnable {
        @Override
        public void run() {
        }
    }
}
