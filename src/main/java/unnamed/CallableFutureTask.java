/*
 * Wraps a Callable in a ResultCallback2 runner and exposes it as a RunnableFuture built on
 * CancellableFuture. run hands control to the runner and then drops it, while interruptTask, on a
 * cancellation that asked for interruption, interrupts whichever thread the runner has recorded as
 * running. Both paths null the volatile runner field, so once either has happened describe falls
 * back to the superclass text.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.locks.LockSupport;

public final class CallableFutureTask extends CancellableFuture implements RunnableFuture {
    public volatile ResultCallback2 runner;

    public CallableFutureTask(Callable callable) {
        this.runner = new ResultCallback2(this, callable);
    }

    @Override
    public final void interruptTask() {
        ResultCallback2 task;
        Object obj = this.j;
        // Acts only when the cancellation state asks for interruption and the runner is still
        // attached; after run or an earlier interruptTask the field is null and nothing is
        // interrupted.
        if ((obj instanceof FutureCancellation) && ((FutureCancellation) obj).interruptRequested && (task = this.runner) != null) {
            Runnable interruptedMarker = ResultCallback2.interruptedMarker;
            Runnable parkedMarker = ResultCallback2.parkedMarker;
            Runnable current = (Runnable) task.get();
            if (current instanceof Thread) {
                // The placeholder, tagged with the calling thread, replaces the recorded thread by
                // compare-and-set, so the interrupt goes out only while that same thread is still
                // recorded.
                OwnedRunnable ownedRunnable = new OwnedRunnable(task);
                ownedRunnable.setOwnerThread(Thread.currentThread());
                if (task.compareAndSet(current, ownedRunnable)) {
                    try {
                        ((Thread) current).interrupt();
                    } finally {
                        // The interrupted marker is stored even if interrupt throws; if the runner
                        // had put the parked marker there meanwhile, its thread is waiting on this
                        // step and gets unparked.
                        Runnable previous = (Runnable) task.getAndSet(interruptedMarker);
                        if (previous == parkedMarker) {
                            LockSupport.unpark((Thread) current);
                        }
                    }
                }
            }
        }
        this.runner = null;
    }

    @Override
    public final String describe() {
        ResultCallback2 task = this.runner;
        return task != null ? "task=[" + task + "]" : super.describe();
    }

    @Override
    public final void run() {
        ResultCallback2 task = this.runner;
        if (task != null) {
            task.run();
        }
        // Cleared after running so the future no longer holds the callable.
        this.runner = null;
    }

    public CallableFutureTask() {}
}
