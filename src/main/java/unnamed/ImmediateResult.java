package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A result that is done from the start with value: get never blocks, and a listener runs at once
 * on its executor. nullResult is the shared one for a null value.
 */
public final class ImmediateResult implements CommandResult {
    public static final ImmediateResult nullResult = new ImmediateResult(null);

    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            // A failing executor must not break the caller; the listener simply does not run.
            java.util.logging.Logger.getLogger(ImmediateResult.class.getName()).log(java.util.logging.Level.SEVERE,
                    "RuntimeException while executing runnable " + listener + " with executor " + executor, e);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Object get() {
        return this.value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        unit.getClass();
        return this.value;
    }

    @Override
    public String toString() {
        return super.toString() + "[status=SUCCESS, result=[" + this.value + "]]";
    }
}
