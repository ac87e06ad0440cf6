package unnamed;

/**
 * Failed checks throw through c, d and g, so the callers' "throw null" after them is never
 * reached. An instance is one player event (its time and integer value) queued for the listeners.
 */
public final class Preconditions {
    public final byte kind;
    public final Object eventTime;
    public final int value;

    public Preconditions(Object eventTime, int value, byte kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.value = value;
    }

    // A bad argument, as require() reports it.
    public static void c(String message) {
        throw new IllegalArgumentException(message);
    }

    // A broken state, as check() and error() report it.
    public static void d(String message) {
        throw new IllegalStateException(message);
    }

    public static void g(String message) {
        throw new IllegalStateException(message);
    }
}
