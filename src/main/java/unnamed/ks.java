package unnamed;

/**
 * The state machine of a suspend function written by hand; the same as ContinuationImpl.
 */
public abstract class ks extends ContinuationImpl {
    public ks(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
