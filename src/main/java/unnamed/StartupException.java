package unnamed;

/**
 * An app initializer that could not be found, created or run at start-up.
 */
public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
