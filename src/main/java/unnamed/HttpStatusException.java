package unnamed;

import java.util.Map;

public final class HttpStatusException extends IllegalStateException {
    public final int statusCode;
    /** The response headers, or null when the thrower had none to give. */
    public final Map headers;

    public HttpStatusException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpStatusException(String message, int statusCode, Map headers) {
        // Appends the code in full-width parentheses, e.g. "Failed（HTTP 404）".
        super(message + "\uff08HTTP " + statusCode + "\uff09");
        this.statusCode = statusCode;
        this.headers = headers;
    }
}
