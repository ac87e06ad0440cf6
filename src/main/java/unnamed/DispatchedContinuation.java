package unnamed;

/**
 * Wraps a continuation so that resuming it goes through dispatcher: the result is kept in state
 * and this task is handed to the dispatcher, whose run() resumes continuation with it in the
 * context's thread-local values. Where the dispatcher need not dispatch, the continuation resumes
 * on this thread. The slot at STATE_OFFSET holds a claimed reusable continuation or a
 * cancellation cause that waits for it.
 */
public final class DispatchedContinuation extends DispatchedTask implements CallContinuation, CoroutineCallerFrame {
    public static final long STATE_OFFSET;

    static {
        try {
            STATE_OFFSET = UnsafeAccess.unsafe.objectFieldOffset(DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation$volatile"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final CoroutineDispatcher2 dispatcher;
    public final Continuation continuation;
    // What updateThreadContext needs for this context: a count of its Cells, or the one Cell.
    public final Object countOrElement;
    // The result waiting for run(); UNDEFINED when none.
    public Object state = CommonUtils.UNDEFINED;
    private volatile Object _reusableCancellableContinuation$volatile;

    public DispatchedContinuation(CoroutineDispatcher2 dispatcher, Continuation continuation) {
        super(-1);
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.countOrElement = continuation.getContext().fold(0, AppHelpers.contextFolder);
    }

    @Override
    public Cancellation getContext() {
        return this.continuation.getContext();
    }

    @Override
    public CoroutineCallerFrame getCallerFrame() {
        return this.continuation instanceof CoroutineCallerFrame ? (CoroutineCallerFrame) this.continuation : null;
    }

    @Override
    public Continuation getDelegate() {
        return this;
    }

    @Override
    public Object takeState() {
        Object state = this.state;
        this.state = CommonUtils.UNDEFINED;
        return state;
    }

    /** Resumes the continuation with result (a value or a Failure) in its dispatcher. */
    @Override
    public void resumeWith(Object result) {
        Cancellation context = this.continuation.getContext();
        Throwable failure = Result.exceptionOrNull(result);
        Object state = failure == null ? result : new CompletionResult(failure, false);
        if (CommonUtils.isDispatchNeededSafely(this.dispatcher, context)) {
            this.state = state;
            this.resumeMode = 0;
            CommonUtils.dispatchSafely(this.dispatcher, context, this);
            return;
        }
        Object oldState = AppHelpers.updateThreadContext(context, this.countOrElement);
        try {
            this.continuation.resumeWith(result);
        } finally {
            AppHelpers.restoreThreadContext(context, oldState);
        }
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + this.continuation + ']';
    }
}
