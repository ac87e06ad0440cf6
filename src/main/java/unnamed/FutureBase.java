package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Base of the futures that are resolved from outside (DeferredValue). value holds the outcome:
 * null while pending, a CacheUpdateTask while it waits on another future, a FutureCancellation when cancelled, a
 * FailedResult when failed, NULL_VALUE for a null result, else the result. It changes only
 * through VALUE_UPDATER; notifyListeners then wakes the waiters and runs the listeners once.
 */
public abstract class FutureBase implements CommandResult {
    public static final Object NULL_VALUE = new Object();
    public static final ValueUpdater VALUE_UPDATER = new ValueUpdater();

    public volatile Object value;
    /** Pairs of {Runnable, Executor}; null once the listeners have run. */
    private ArrayList listeners = new ArrayList();

    /** The one way value changes: a compare-and-set under the future's lock. */
    public static final class ValueUpdater {
        public final boolean casValue(FutureBase future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }
    }

    /**
     * Wakes the waiters and runs the listeners of a future that is done, once. A future that was
     * waiting on this one's value gets it in the same pass.
     */
    public static void notifyListeners(FutureBase future) {
        ArrayList pending;
        synchronized (future) {
            future.notifyAll();
            pending = future.listeners;
            future.listeners = null;
        }
        if (pending == null) {
            return;
        }
        for (Object entry : pending) {
            Object[] pair = (Object[]) entry;
            executeListener((Runnable) pair[0], (Executor) pair[1]);
        }
    }

    /** The outcome of a done future in the form value holds it. */
    public static Object getDoneValue(Future future) {
        if (future instanceof FutureBase) {
            Object done = ((FutureBase) future).value;
            if (done instanceof FutureCancellation) {
                FutureCancellation cancelled = (FutureCancellation) done;
                // A cancellation that asked for an interrupt is not passed on as one.
                return cancelled.interruptRequested ? new FutureCancellation(false, cancelled.cause) : done;
            }
            return done;
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    Object result = future.get();
                    return result == null ? NULL_VALUE : result;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } catch (ExecutionException e) {
            return new FailedResult(e.getCause());
        } catch (CancellationException e) {
            return new FutureCancellation(false, e);
        } catch (Throwable t) {
            return new FailedResult(t);
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (this.listeners != null) {
                this.listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executeListener(listener, executor);
    }

    @Override
    public final boolean isDone() {
        Object current = this.value;
        return current != null && !(current instanceof CacheUpdateTask);
    }

    @Override
    public final boolean isCancelled() {
        return this.value instanceof FutureCancellation;
    }

    /** A future waiting on another passes the cancellation on to it. */
    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        Object current = this.value;
        if (current != null && !(current instanceof CacheUpdateTask)) {
            return false;
        }
        FutureCancellation cancelled = new FutureCancellation(mayInterruptIfRunning, new CancellationException("Future.cancel() was called."));
        if (!VALUE_UPDATER.casValue(this, current, cancelled)) {
            return false;
        }
        notifyListeners(this);
        if (current instanceof CacheUpdateTask) {
            ((CacheUpdateTask) current).result.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (!isDone()) {
                wait();
            }
        }
        return report(this.value);
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (!isDone()) {
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit.toString().toLowerCase() + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, remaining);
            }
        }
        return report(this.value);
    }

    /** What toString says of a pending future; null says nothing. */
    public String describePending() {
        Object current = this.value;
        if (current instanceof CacheUpdateTask) {
            return "setFuture=[" + ((CacheUpdateTask) current).result + "]";
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString()).append("[status=");
        Object current = this.value;
        if (isCancelled()) {
            builder.append("CANCELLED");
        } else if (!isDone()) {
            builder.append("PENDING");
            String details = describePending();
            if (details != null && !details.isEmpty()) {
                builder.append(", info=[").append(details).append("]");
            }
        } else if (current instanceof FailedResult) {
            builder.append("FAILURE, cause=[").append(((FailedResult) current).exception).append("]");
        } else {
            builder.append("SUCCESS, result=[").append(current == NULL_VALUE ? null : current).append("]");
        }
        return builder.append("]").toString();
    }

    private static Object report(Object done) throws ExecutionException {
        if (done instanceof FutureCancellation) {
            CancellationException exception = new CancellationException("Task was cancelled.");
            exception.initCause(((FutureCancellation) done).cause);
            throw exception;
        }
        if (done instanceof FailedResult) {
            throw new ExecutionException(((FailedResult) done).exception);
        }
        return done == NULL_VALUE ? null : done;
    }

    /** A listener that throws or is rejected must not keep the others from running. */
    private static void executeListener(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            java.util.logging.Logger.getLogger(FutureBase.class.getName()).log(java.util.logging.Level.SEVERE,
                    "RuntimeException while executing runnable " + listener + " with executor " + executor, e);
        }
    }
}
