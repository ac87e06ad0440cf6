package unnamed;

/**
 * The markers of PendingResult's lock-free state: CLAIM_MARKER while nobody has taken the claim,
 * EMPTY_MARKER for a head that had no callback, WAITER_MARKER for a head whose callback has run.
 */
public final class CompletionState {
    public static final Object CLAIM_MARKER = new Object();
    public static final Object EMPTY_MARKER = new Object();
    public static final Object WAITER_MARKER = new Object();

    private CompletionState() {
    }
}
