package unnamed;

/**
 * A failed argument check, with the message of the check.
 */
public final class CheckFailure extends IllegalArgumentException {
    public CheckFailure(String message) {
        super(message);
    }
}
