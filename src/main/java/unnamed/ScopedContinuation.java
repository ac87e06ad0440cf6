package unnamed;

/**
 * Adds no behaviour beyond keeping the project's context beside the Kotlin completion that it
 * passes to ContinuationImpl.
 */
public abstract class ScopedContinuation extends ContinuationImpl {
    public final Cancellation cancellation;

    public ScopedContinuation(kotlin.coroutines.Continuation continuation, Cancellation cancellation) {
        super(continuation);
        this.cancellation = cancellation;
    }
}
