package unnamed;

/**
 * The coroutine of a block that runs undispatched in a new context on the caller's thread. Its
 * context carries the ContinuationKeys marker, so that a nested resume on this thread finds this
 * frame (ControlUtils.resumeWithCaller) and leaves the caller's thread-local values for it to
 * restore: resumeWithCaller saves them, clearThreadContext tells whether the resumer may restore
 * them itself, and afterResume restores them before the caller continues.
 */
public final class EventLoopHandle extends ResumableCoroutine {
    private static final CoroutineContextElement marker = new ExceptionHandlerBase(ContinuationKeys.key) {
        @Override
        public String toString() {
            return "UndispatchedMarker";
        }
    };

    // The context and old thread-local values to put back when this coroutine resumes its caller.
    private final ThreadLocal<Object[]> threadStateToRecover = new ThreadLocal<>();
    private volatile boolean threadLocalIsSet;

    public EventLoopHandle(CallContinuation continuation, Cancellation context) {
        super(continuation, context.get(ContinuationKeys.key) == null ? context.plus(marker) : context);
        // Without a dispatcher the caller's thread may never restore its values by itself, so
        // they are kept here from the start.
        if (!(continuation.getContext().get(DrawableFactory.KEY) instanceof CoroutineDispatcher2)) {
            Object values = AppHelpers.updateThreadContext(context, null);
            AppHelpers.restoreThreadContext(context, values);
            resumeWithCaller(context, values);
        }
    }

    /** Keeps context and the thread-local values that it replaced, for afterResume. */
    public void resumeWithCaller(Cancellation context, Object oldValue) {
        this.threadLocalIsSet = true;
        this.threadStateToRecover.set(new Object[]{context, oldValue});
    }

    /** Forgets the saved values; false when afterResume has already restored them on this thread. */
    public boolean clearThreadContext() {
        boolean alreadyRestored = this.threadLocalIsSet && this.threadStateToRecover.get() == null;
        this.threadStateToRecover.remove();
        return !alreadyRestored;
    }

    @Override
    public void afterResume(Object state) {
        if (this.threadLocalIsSet) {
            Object[] saved = this.threadStateToRecover.get();
            if (saved != null) {
                AppHelpers.restoreThreadContext((Cancellation) saved[0], saved[1]);
            }
            this.threadStateToRecover.remove();
        }
        Object result = ResultUtils.T(state);
        CallContinuation caller = this.completion;
        Cancellation callerContext = caller.getContext();
        Object oldValue = AppHelpers.updateThreadContext(callerContext, null);
        EventLoopHandle frame = oldValue != AppHelpers.noThreadElements ? ControlUtils.resumeWithCaller(caller, callerContext, oldValue) : null;
        try {
            caller.resumeWith(result);
        } finally {
            if (frame == null || frame.clearThreadContext()) {
                AppHelpers.restoreThreadContext(callerContext, oldValue);
            }
        }
    }
}
