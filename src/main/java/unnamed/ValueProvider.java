package unnamed;

public interface ValueProvider extends TaskHandle {
    /**
     * peekValue takes no continuation, while resolve receives the caller's ks continuation.
     */
    Object peekValue();
    Object resolve(ks continuation);
}
