package unnamed;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Failure helpers of the stream, HTTP and collection code. Apart from report(Exception), which
 * lets a checked exception from a close go, every method throws; the caller's return after the
 * call only satisfies the compiler. Stream and protocol errors are IOExceptions, as the callers'
 * catch blocks expect, even though the methods declare none.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static void throwIoException(String message) {
        sneakyThrow(new IOException(message));
    }

    public static void error(String message) {
        sneakyThrow(new IOException(message));
    }

    public static void fail(String message) {
        sneakyThrow(new IOException(message));
    }

    public static void report(String message) {
        sneakyThrow(new IOException(message));
    }

    public static void report(String message, Object value) {
        throw new IllegalStateException(message + value);
    }

    public static void e(String message) {
        throw new IllegalStateException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void report() {
        throw new NoSuchElementException();
    }

    public static void c() {
        throw new NoSuchElementException();
    }

    /** For a close that failed: a runtime exception goes on, a checked one is dropped. */
    public static void report(Exception e) {
        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }
    }

    /** Cloning and reflection failures cannot happen in a working build. */
    public static void report(CloneNotSupportedException e) {
        throw new RuntimeException(e);
    }

    public static void report(ReflectiveOperationException e) {
        throw new RuntimeException(e);
    }

    public static void reportError(Throwable e) {
        throw new RuntimeException(e);
    }

    public static void reportException(Throwable e) {
        throw new RuntimeException(e);
    }

    public static void propagate(Throwable e) {
        throw new RuntimeException(e);
    }
}
