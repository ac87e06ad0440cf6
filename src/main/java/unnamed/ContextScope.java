package unnamed;

/**
 * A scope that only holds a context; cancelling the scope cancels the job in that context.
 */
public class ContextScope extends is_2 implements CoroutineScope {
    public ContextScope(Cancellation context) {
        super(context);
    }

    @Override
    public final Cancellation getResult() {
        return this.context;
    }

    public final Cancellation getCoroutineContext() {
        return this.context;
    }

    @Override
    public String toString() {
        return "CoroutineScope(coroutineContext=" + this.context + ")";
    }
}
