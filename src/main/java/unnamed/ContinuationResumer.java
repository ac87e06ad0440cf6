package unnamed;

public final class ContinuationResumer extends AbstractContinuation {

    public final CancellableJob scope;

    public final CancellableContinuation continuation;

    public final JobHandle job;

    public final Object value;

    public ContinuationResumer(CancellableJob cancellableJob, CancellableContinuation cancellableContinuation, JobHandle jobHandle, Object obj) {
        this.scope = cancellableJob;
        this.continuation = cancellableContinuation;
        this.job = jobHandle;
        this.value = obj;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    /**
     * The child has completed. The job waits for its children under its own lock, so dropping
     * the child from the parent is what lets the parent finish once the child was the
     * last one it waited for.
     */
    @Override
    public final void onCancellation(Throwable th) {
        if (this.job instanceof CancellableJob) {
            this.scope.removeChild((CancellableJob) this.job);
        }
    }
}
