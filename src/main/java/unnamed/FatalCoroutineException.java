package unnamed;

/**
 * A failure of the coroutine machinery itself while it ran a task, not of the coroutine's code.
 */
public final class FatalCoroutineException extends Error {
    public FatalCoroutineException(String message, Throwable cause) {
        super(message, cause);
    }
}
