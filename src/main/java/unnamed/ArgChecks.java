/*
 * Argument guards that fail at once: require throws a bare exception, and checkNonNegative returns
 * the value unchanged when it is zero or more, so a call can wrap an assignment.
 */
package unnamed;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public final class ArgChecks {
    private ArgChecks() {
    }

    public static void require(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static int checkNonNegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
