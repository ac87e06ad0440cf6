package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Run as a listener of a done future: hands the future's value to callback.onSuccess, or its
 * failure (the cause of an ExecutionException, or the cancellation) to callback.onFailure.
 */
public final class ActionRunnable2 implements Runnable {
    /** What waits for a future's outcome. */
    public interface Listener {
        void onSuccess(Object value);

        void onFailure(Throwable error);
    }

    public final Future future;
    public final Listener callback;

    public ActionRunnable2(Future future, Object callback) {
        this.future = future;
        this.callback = (Listener) callback;
    }

    @Override
    public final void run() {
        Object value;
        try {
            // The future is done when its listeners run, so get() does not block; an interrupt
            // is kept for the thread's owner.
            boolean interrupted = false;
            while (true) {
                try {
                    value = this.future.get();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        } catch (ExecutionException e) {
            this.callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error e) {
            this.callback.onFailure(e);
            return;
        }
        this.callback.onSuccess(value);
    }
}
