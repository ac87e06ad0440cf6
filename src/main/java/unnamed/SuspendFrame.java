package unnamed;

/**
 * The state machine of a suspend function written by hand; the same as ContinuationImpl.
 */
public abstract class SuspendFrame extends ContinuationImpl {
    public SuspendFrame(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
