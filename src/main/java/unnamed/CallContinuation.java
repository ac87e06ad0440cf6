package unnamed;

/**
 * The continuation of a suspended call: its context and the way to resume it with a value or a
 * Failure. It is the same type as Continuation.
 */
public interface CallContinuation extends Continuation {
}
