package unnamed;

import java.io.IOException;

/**
 * The platform refused a cleartext HTTP request (error code 2007); retrying cannot help.
 */
public final class CleartextTrafficException extends NetworkException {
    public CleartextTrafficException(String message, IOException cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
