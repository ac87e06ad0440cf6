package unnamed;

public final class AwaitContinuation extends ResumableContinuation {
    public final Continuation3 continuation;

    public AwaitContinuation(Continuation delegate, Continuation3 continuation) {
        super(1, delegate);
        this.continuation = continuation;
    }

    @Override
    public final Throwable getResumeException(Continuation3 parent) {
        Object state = continuation.getState();
        if (state instanceof FinishingState) {
            Throwable cause = ((FinishingState) state).getRootCause();
            if (cause != null) {
                return cause;
            }
        }
        return state instanceof CompletionResult ? ((CompletionResult) state).cause : parent.getCancellationException();
    }

    @Override
    public final String describe() {
        return "AwaitContinuation";
    }
}
