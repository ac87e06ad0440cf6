package unnamed;

import java.io.IOException;

/**
 * The HTTP/2 connection is shutting down and takes no new streams.
 */
public final class ShutdownError extends IOException {
    public ShutdownError() {
    }
}
