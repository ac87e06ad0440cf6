package unnamed;

import java.io.IOException;

/**
 * A load failed with an exception that no load is expected to throw, so it is not retried.
 */
public final class NonRetryableLoadException extends IOException {
    public NonRetryableLoadException(Throwable cause) {
        super("Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage(), cause);
    }
}
