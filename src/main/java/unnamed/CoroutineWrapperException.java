package unnamed;

/**
 * Thrown when a dispatcher fails to take a task. original is the failure that the dispatcher threw;
 * the coroutine machinery unwraps it before reporting.
 */
public final class CoroutineWrapperException extends RuntimeException {
    public final Throwable original;
    public final Throwable originalCause;

    public CoroutineWrapperException(Throwable original, CoroutineDispatcher2 dispatcher, Cancellation context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, original);
        this.original = original;
        this.originalCause = original;
    }

    @Override
    public Throwable getCause() {
        return this.original;
    }
}
