package unnamed;

/**
 * A continuation step of a coroutine run by the project's own machinery. It runs in the context of
 * its completion, and intercepted() wraps it once in a DispatchedContinuation of the context's
 * dispatcher, so that a resume goes through that dispatcher.
 */
public abstract class Continuation2 extends BaseContinuation {
    private final Cancellation context;
    private transient CallContinuation intercepted;

    public Continuation2(CallContinuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    public Continuation2(CallContinuation completion, Cancellation context) {
        super(completion);
        this.context = context;
    }

    @Override
    public Cancellation getContext() {
        return this.context;
    }

    public final CallContinuation intercepted() {
        CallContinuation result = this.intercepted;
        if (result == null) {
            CoroutineContextElement element = getContext().get(DrawableFactory.KEY);
            result = element instanceof CoroutineDispatcher2
                    ? new DispatchedContinuation((CoroutineDispatcher2) element, this)
                    : this;
            this.intercepted = result;
        }
        return result;
    }

    public void releaseIntercepted() {
        // The dispatched wrapper is dropped once the coroutine is done with it.
        this.intercepted = this;
    }
}
