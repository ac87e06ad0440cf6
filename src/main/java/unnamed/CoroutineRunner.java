/*
 * Coroutine whose body is the given function, created with this object passed as both remaining
 * arguments of createCoroutine. Starting resumes the intercepted continuation with Unit. A failure
 * during that dispatch is recorded as this coroutine's failed result, then rethrown.
 */
package unnamed;

import kotlin.Unit;

public final class CoroutineRunner extends LoggingErrorHandler {
    public final Continuation continuation;

    public CoroutineRunner(Cancellation cancellation, kotlin.jvm.functions.Function2 function2) {
        super(cancellation, false);
        this.continuation = CoroutineBase.createCoroutine(function2, this, this);
    }

    /** A lazy coroutine starts its body once start() or join() is called. */
    @Override
    public final void onStart() {
        Continuation continuation = this.continuation;
        try {
            Continuation intercepted = CoroutineBase.intercepted(continuation);
            CommonUtils.resumeWithDispatch(Unit.INSTANCE, intercepted);
        } catch (Throwable e) {
            Throwable cause = e;
            // A dispatch error carries the original failure
            if (cause instanceof CoroutineWrapperException) {
                cause = ((CoroutineWrapperException) cause).originalCause;
            }
            // The failure is recorded through resumeWith before rethrowing, so the coroutine
            // completes even though onStart throws.
            resumeWith(new Failure(cause));
            throw sneakyThrow(cause);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it; the cast is erased at
     * run time.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
