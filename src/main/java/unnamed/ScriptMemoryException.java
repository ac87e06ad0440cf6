package unnamed;

/**
 * A script run that ran out of the engine's memory. The runtime is rebuilt before the next run, and
 * the error screen offers a retry.
 */
public final class ScriptMemoryException extends RuntimeException {
    public ScriptMemoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
