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
    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void debug(String message) {
        throw new IllegalStateException(message);
    }

    public static void info(String message) {
        throw new IllegalStateException(message);
    }

    public static void show(String message) {
        throw new IllegalStateException(message);
    }

    public static void d(String message) {
        throw new IllegalStateException(message);
    }

    public static void e(String message) {
        throw new IllegalStateException(message);
    }

    public static void g(String message) {
        throw new IllegalStateException(message);
    }

    public static void w(String message) {
        throw new IllegalStateException(message);
    }

    public static void failure(String message) {
        throw new IllegalStateException(message);
    }

    public static void fatal(String message) {
        throw new IllegalStateException(message);
    }

    public static void logEvent(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportInvalid(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportMessage(String message) {
        throw new IllegalStateException(message);
    }

    public static void invalidState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    // Requirement failures, as Kotlin's require(): IllegalArgumentException. fail and log carry
    // mostly "Failed requirement." and requireNotNull messages.
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void log(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void argumentError(String message) {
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

    /** Builds "toIndex (5) is greater than size (3)." from its four parts. */
    public static void indexOutOfBounds(String first, int firstValue, String second, int secondValue) {
        throw new IndexOutOfBoundsException(first + firstValue + second + secondValue + ").");
    }

    /** Builds "End index (2) is less than start index (4)." from its four parts. */
    public static void logError(String first, int firstValue, String second, int secondValue) {
        throw new IndexOutOfBoundsException(first + firstValue + second + secondValue + ").");
    }
}
