package unnamed;

public interface ValueProvider extends TaskHandle {
    /**
     * peekValue takes no continuation, while resolve receives the caller's SuspendStateMachineBase continuation.
     */
    Object peekValue();
    Object resolve(SuspendStateMachineBase continuation);
}
