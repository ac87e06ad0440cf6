package unnamed;

/**
 * A coroutine whose body's result is awaited: await returns the value once the job is complete,
 * or throws its failure, and suspends the caller until then.
 */
public class AsyncJob extends CoroutineBase {
    public AsyncJob(Cancellation parentContext, boolean active) {
        super(parentContext, active);
    }

    /** The value of the completed job; its failure is thrown. */
    public final Object getCompleted() {
        if (!isCompleted()) {
            throw new IllegalStateException("This job has not completed yet");
        }
        Object state = getCompletedState();
        if (state instanceof CompletionResult) {
            throw sneakyThrow(((CompletionResult) state).cause);
        }
        return DialogHelper.unwrapValue(state);
    }

    /** Suspends continuation until the job is complete; a lazy job is started first. */
    public final Object await(CallContinuation continuation) {
        if (isCompleted()) {
            return getCompleted();
        }
        start();
        AwaitContinuation waiter = new AwaitContinuation(continuation, this);
        AwaitResumer resumer = new AwaitResumer(waiter);
        resumer.job = this;
        onCompletion(resumer);
        return waiter.getResult();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
