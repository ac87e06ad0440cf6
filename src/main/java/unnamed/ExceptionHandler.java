package unnamed;

/**
 * A context element that takes the failures of coroutines that have no parent to report to.
 */
public interface ExceptionHandler extends CoroutineContextElement {
    void handleException(Cancellation context, Throwable exception);
}
