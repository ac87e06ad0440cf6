package unnamed;

/**
 * Adds no behaviour and passes both arguments straight to ContinuationImpl.
 */
public final class ScopedContinuation extends ContinuationImpl {
    public ScopedContinuation(Continuation continuation, Cancellation cancellation) {
        super(continuation, cancellation);
    }
}
