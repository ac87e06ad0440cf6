package unnamed;

public final class HttpStatusException extends IllegalStateException {
    public final int statusCode;

    public HttpStatusException(String message, int statusCode) {
        // Appends the code in full-width parentheses, e.g. "Failed（HTTP 404）".
        super(message + "\uff08HTTP " + statusCode + "\uff09");
        this.statusCode = statusCode;
    }
}
