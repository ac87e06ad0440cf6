package unnamed;

/**
 * The state of a CancellableContinuation that has not completed yet: the plain active marker, or
 * the cancellation handler installed on it. Callers resume a continuation only while its state is
 * a SuspendMarker, so a late value is dropped.
 */
public interface SuspendMarker {
}
