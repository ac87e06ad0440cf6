/*
 * Continuation that resumes a caller waiting on another job, and chooses the exception to resume
 * with from that job's state rather than only from the caller's parent.
 */
package unnamed;

public final class AwaitContinuation extends ResumableContinuation {
    public final CancellableJob continuation;

    public AwaitContinuation(Continuation delegate, CancellableJob continuation) {
        super(1, delegate);
        this.continuation = continuation;
    }

    @Override
    public final Throwable getResumeException(CancellableJob parent) {
        Object state = continuation.getCompletedState();
        if (!continuation.isCompleted() && continuation.isCancelled()) {
            // The awaited job is still finishing after a failure: its cause is the root cause.
            return continuation.getCancellationException();
        }
        // A finished failure yields its stored cause; any other state, including a successful
        // value, falls back to the parent's cancellation exception.
        return state instanceof CompletionResult ? ((CompletionResult) state).cause : parent.getCancellationException();
    }

    @Override
    public final String describe() {
        return "AwaitContinuation";
    }
}
