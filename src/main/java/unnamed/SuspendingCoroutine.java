package unnamed;

/**
 * The coroutine of a block that runs in a context with another dispatcher. The caller and the
 * block race on the decision field: 0 undecided, 1 the caller has suspended, 2 the block has
 * finished first. A block that finishes first leaves its result for the caller to return at
 * once; one that finishes after the caller suspended resumes the caller through its dispatcher.
 */
public final class SuspendingCoroutine extends ResumableCoroutine {
    public static final long decisionOffset;

    static {
        try {
            decisionOffset = UnsafeAccess.unsafe.objectFieldOffset(SuspendingCoroutine.class.getDeclaredField("_decision$volatile"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private volatile int _decision$volatile;

    public SuspendingCoroutine(CallContinuation continuation, Cancellation context) {
        super(continuation, context);
    }

    /** The job's state: its final value or CompletionResult once complete. */
    public Object currentState() {
        return getCompletedState();
    }

    @Override
    public void i(Object state) {
        afterResume(state);
    }

    @Override
    public void afterResume(Object state) {
        while (true) {
            int decision = this._decision$volatile;
            if (decision == 0) {
                // The caller has not suspended yet: it picks the result up itself.
                if (UnsafeAccess.unsafe.compareAndSwapInt(this, decisionOffset, 0, 2)) {
                    return;
                }
            } else if (decision == 1) {
                CommonUtils.resumeWithDispatch(ResultUtils.T(state), CoroutineBase.intercepted(this.completion));
                return;
            } else {
                throw new IllegalStateException("Already resumed");
            }
        }
    }
}
