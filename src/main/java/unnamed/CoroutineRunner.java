package unnamed;

import kotlin.Unit;

public final class CoroutineRunner extends LoggingErrorHandler {
    public final Continuation continuation;

    public CoroutineRunner(Cancellation cancellation, Function2 function2) {
        super(cancellation, false);
        // The coroutine body is created with this runner as both receiver and completion.
        Object object = ((FunctionReference) function2).create(this, this);
        this.continuation = ((Continuation) object);
    }

    public final void run() {
        Continuation continuation = this.continuation;
        try {
            Continuation intercepted = ArrayConstants.intercepted(continuation);
            // Starts the body by resuming it with Unit through its interceptor.
            ContinuationDispatcher.resumeWithDispatch(Unit.INSTANCE, intercepted);
        } catch (Throwable e) {
            Throwable cause = e;
            // A dispatch error carries the original failure
            if (cause instanceof DispatchFailure) {
                // A dispatch failure is unwrapped, so the runner fails with the original cause.
                cause = ((DispatchFailure) cause).originalCause;
            }
            resumeWith(new Failure(cause));
            // Fails this runner, then rethrows the same cause unchanged.
            throw sneakyThrow(cause);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
