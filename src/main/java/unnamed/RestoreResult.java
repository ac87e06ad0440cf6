package unnamed;

/**
 * The outcome of the last restore, kept across the recreation of the screen so that settings open
 * again and show it: whether it was applied, and the message for the user.
 */
public final class RestoreResult {
    public final boolean success;
    public final String message;

    public RestoreResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
