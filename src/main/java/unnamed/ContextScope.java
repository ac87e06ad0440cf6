package unnamed;

/**
 * A scope that only holds a context; cancelling the scope cancels the job in that context.
 */
public class ContextScope implements is_2, CoroutineScope {
    public final Cancellation context;

    public ContextScope(Cancellation context) {
        this.context = context;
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
