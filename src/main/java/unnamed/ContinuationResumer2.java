/*
 * Continuation wrapper that cannot be cancelled and, on cancellation, resumes the wrapped
 * continuation with Unit instead of an error.
 */
package unnamed;

import kotlin.Unit;

public final class ContinuationResumer2 extends AbstractContinuation {
    public final Continuation2 continuation;

    public ContinuationResumer2(Continuation2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    /**
     * Resuming with Unit lets the waiting code continue normally.
     */
    @Override
    public final void onCancellation(Throwable throwable) {
        Unit unit = Unit.INSTANCE;
        continuation.resumeWith(unit);
    }
}
