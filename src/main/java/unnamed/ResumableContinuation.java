package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A continuation that a suspended call hands out and that is resumed once, later or at once.
 * getResult decides between the two: a resume that came first is returned to the caller
 * directly; otherwise the caller suspends and the resume goes to delegate through its
 * dispatcher. A second resume is ignored.
 */
public abstract class ResumableContinuation implements CallContinuation {
    private static final Object NONE = new Object();

    public final int resumeMode;
    public final Continuation delegate;
    // 0 undecided, 1 the caller has suspended, 2 resumed before the caller asked.
    private int decision;
    private boolean resumed;
    private Object result = NONE;

    public ResumableContinuation(int resumeMode, Continuation delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
    }

    @Override
    public Cancellation getContext() {
        return this.delegate.getContext();
    }

    /** The cause to resume with when parent, the job of the waiting coroutine, is cancelled. */
    public Throwable getResumeException(CancellableJob parent) {
        return parent.getCancellationException();
    }

    public String describe() {
        return "CancellableContinuation";
    }

    /** The value to return from the suspended call: the result itself, or COROUTINE_SUSPENDED. */
    public final Object getResult() {
        Object early;
        synchronized (this) {
            if (this.decision != 2) {
                this.decision = 1;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            early = this.result;
        }
        ResultUtils.throwOnFailure(early);
        return early;
    }

    @Override
    public final void resumeWith(Object result) {
        synchronized (this) {
            if (this.resumed) {
                return;
            }
            this.resumed = true;
            if (this.decision == 0) {
                this.result = result;
                this.decision = 2;
                return;
            }
        }
        CommonUtils.resumeWithDispatch(result, CoroutineBase.intercepted(this.delegate));
    }

    @Override
    public String toString() {
        return describe() + '(' + this.delegate + ")@" + Integer.toHexString(System.identityHashCode(this));
    }
}
