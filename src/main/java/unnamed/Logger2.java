package unnamed;

import android.util.Log;

/**
 * Shared failure helpers. Every one-message method throws: callers write a return or a throw
 * after the call only to satisfy the compiler, and the message reaches the user through the
 * exception. The exception type follows the method: argument checks throw
 * IllegalArgumentException, state checks IllegalStateException, index checks
 * IndexOutOfBoundsException. Only d(tag, message) logs and returns.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    // Plain failures, as Kotlin's error(): IllegalStateException.
    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    // Requirement failures, as Kotlin's require(): IllegalArgumentException.
    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** The message ends with the range, as in "radix 40 was not in valid range 2..36". */
    public static void reportWithRange(String message, Object range) {
        throw new IllegalArgumentException(message + range);
    }

    /** Appends the value and a closing character, as in "count must be non-negative, but was -1.". */
    public static void requireFailed(int value, String message, int closing) {
        throw new IllegalArgumentException(message + value + (char) closing);
    }

    public static void reportUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void reportIndexOutOfRange(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /** Builds "toIndex (5) is greater than size (3)." or "End index (2) is less than start index (4)." from its four parts. */
    public static void indexOutOfBounds(String first, int firstValue, String second, int secondValue) {
        throw new IndexOutOfBoundsException(first + firstValue + second + secondValue + ").");
    }
}
