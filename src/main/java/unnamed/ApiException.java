package unnamed;

/**
 * A source's API refused a request with an explanation of its own: the message, and a detail that
 * the screen offers to the user (for a site that asks for a check, the address of its check page).
 */
public final class ApiException extends Exception {
    public final String detail;

    public ApiException(String message, String detail) {
        super(message);
        this.detail = detail;
    }
}
