package unnamed;

/**
 * A completion handler registered on a job (with onCompletion): invoke hands the job's cause, or
 * null, to onCancellation. isCancellable tells whether it is meant to run as soon as the job
 * starts cancelling rather than once it is complete.
 */
public abstract class AbstractContinuation implements Callback2 {
    // The job that this handler is registered on; set before it is registered.
    public CancellableJob job;

    public final CancellableJob getJob() {
        return this.job;
    }

    public abstract boolean isCancellable();

    public abstract void onCancellation(Throwable cause);

    @Override
    public final Object invoke(Object cause) {
        onCancellation((Throwable) cause);
        return kotlin.Unit.INSTANCE;
    }
}
