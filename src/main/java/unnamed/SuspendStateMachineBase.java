package unnamed;

/**
 * The state machine of a suspend function written by hand; the same as ContinuationImpl.
 */
public abstract class SuspendStateMachineBase extends ContinuationImpl {
    public SuspendStateMachineBase(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
