/*
 * Completion handler that passes an awaited job's final state to an AwaitContinuation: as a
 * failure carrying the cause when the state is a CompletionResult, otherwise as the unwrapped
 * value.
 */
package unnamed;

public final class AwaitResumer extends AbstractContinuation {
    public final AwaitContinuation continuation;

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void onCancellation(Throwable cause) {
        Object state = this.getJob().getCompletedState();
        if (state instanceof CompletionResult) {
            this.continuation.resumeWith(ResultUtils.createFailure(((CompletionResult) state).cause));
            return;
        }
        this.continuation.resumeWith(DialogHelper.unwrapValue(state));
    }

    public AwaitResumer(AwaitContinuation awaitcontinuation) {
        this.continuation = awaitcontinuation;
    }
}
