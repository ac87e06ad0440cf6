package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that is completed from outside: set gives the value, setException the failure, and
 * cancel a FutureCancellation. j holds the outcome (null while pending), so subclasses can read it. Listeners run
 * once, on their executors, when the future completes; one added later runs at once. Waiting
 * threads are woken on completion.
 */
public abstract class AbstractFuture implements CommandResult {
    /** Stands for a null value, since null in j means "not done". */
    public static final Object NULL = new Object();

    public volatile Object j;
    public ArrayList listeners = new ArrayList();

    /** A failed outcome; get() throws its cause wrapped in an ExecutionException. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public boolean set(Object value) {
        return complete(value == null ? NULL : value);
    }

    public boolean setException(Throwable throwable) {
        return complete(new Failure(throwable));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!complete(new FutureCancellation(mayInterruptIfRunning, new CancellationException("Future.cancel() was called.")))) {
            return false;
        }
        if (mayInterruptIfRunning) {
            interruptTask();
        }
        return true;
    }

    /**
     * Called after a cancel that asked for an interrupt; a task-backed future interrupts its
     * worker here. The base has no task to interrupt.
     */
    public void interruptTask() {
    }

    /**
     * Details of a pending future for toString, or null when there are none to give.
     */
    public String describe() {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return this.j instanceof FutureCancellation;
    }

    @Override
    public final boolean isDone() {
        return this.j != null;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (this.j == null) {
                this.listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executeListener(listener, executor);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (this.j == null) {
                wait();
            }
        }
        return getDoneValue(this.j);
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (this.j == null) {
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit.toString().toLowerCase() + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, remaining);
            }
        }
        return getDoneValue(this.j);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getName()).append("@")
                .append(Integer.toHexString(System.identityHashCode(this))).append("[status=");
        Object value = this.j;
        if (value == null) {
            builder.append("PENDING");
            String details = describe();
            if (details != null) {
                builder.append(", info=[").append(details).append("]");
            }
        } else if (value instanceof FutureCancellation) {
            builder.append("CANCELLED");
        } else if (value instanceof Failure) {
            builder.append("FAILURE, cause=[").append(((Failure) value).exception).append("]");
        } else {
            builder.append("SUCCESS, result=[").append(value == NULL ? null : value).append("]");
        }
        return builder.append("]").toString();
    }

    private boolean complete(Object outcome) {
        ArrayList pending;
        synchronized (this) {
            if (this.j != null) {
                return false;
            }
            this.j = outcome;
            pending = this.listeners;
            this.listeners = null;
            notifyAll();
        }
        for (Object entry : pending) {
            Object[] pair = (Object[]) entry;
            executeListener((Runnable) pair[0], (Executor) pair[1]);
        }
        return true;
    }

    private static Object getDoneValue(Object value) throws ExecutionException {
        if (value instanceof FutureCancellation) {
            CancellationException exception = new CancellationException("Task was cancelled.");
            exception.initCause(((FutureCancellation) value).cause);
            throw exception;
        }
        if (value instanceof Failure) {
            throw new ExecutionException(((Failure) value).exception);
        }
        return value == NULL ? null : value;
    }

    /**
     * A listener that throws, or an executor that rejects it, must not stop the others.
     */
    private static void executeListener(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            java.util.logging.Logger.getLogger(AbstractFuture.class.getName()).log(java.util.logging.Level.SEVERE,
                    "RuntimeException while executing runnable " + listener + " with executor " + executor, e);
        }
    }
}
