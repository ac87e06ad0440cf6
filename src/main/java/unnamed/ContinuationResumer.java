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
    public final boolean isDirect() {
        return false;
    }

    @Override
    public final void resumeWithException(Throwable th) {
        JobHandle job = this.job;
        JobHandle parent = CancellableJob.takeJob(job);
        CancellableJob cancellableJob2 = this.scope;
        CancellableContinuation cancellableContinuation2 = this.continuation;
        Object obj2 = this.value;

        // First tries to resume through a taken job. If none is available or tryResume refuses,
        // the fallback below runs.
        if (parent == null || !cancellableJob2.tryResume(cancellableContinuation2, parent, obj2)) {
            RingBuffer dispatcher = cancellableContinuation2.dispatcher;

            // A priority-2 task is dispatched before the second job is taken.
            dispatcher.dispatch(new PriorityTask(2), 2);

            // Try again with the next job before completing directly.
            JobHandle jobHandle3 = CancellableJob.takeJob(job);
            if (jobHandle3 == null || !cancellableJob2.tryResume(cancellableContinuation2, jobHandle3, obj2)) {
                // Last fallback: the result is completed directly when no job accepts the resume.
                cancellableJob2.completeResume(cancellableJob2.prepareResult(cancellableContinuation2, obj2));
            }
        }
    }
}
