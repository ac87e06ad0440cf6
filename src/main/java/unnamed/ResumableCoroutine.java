package unnamed;

/**
 * H() always returns true. afterResume resumes completion directly, while i (afterCompletion) first
 * passes completion through ArrayConstants.l and then resumeWithDispatch.
 */
public class ResumableCoroutine extends CoroutineBase implements CoroutineCallerFrame {
    public final CallContinuation completion;

    public ResumableCoroutine(CallContinuation continuation, Cancellation coroutineContext) {
        super(coroutineContext, true);
        this.completion = continuation;
    }

    @Override
    public final boolean H() {
        return true;
    }

    public void onStartHook() {
    }

    @Override
    public final CoroutineCallerFrame getCallerFrame() {
        // Returns null when completion is not a CoroutineCallerFrame.
        return this.completion instanceof CoroutineCallerFrame ? (CoroutineCallerFrame) this.completion : null;
    }

    @Override
    public void afterResume(Object obj) {
        this.completion.resumeWith(ResultUtils.T(obj));
    }

    @Override
    public void i(Object obj) {
        CallContinuation intercepted = ArrayConstants.l(this.completion);
        CommonUtils.resumeWithDispatch(ResultUtils.T(obj), intercepted);
    }
}
