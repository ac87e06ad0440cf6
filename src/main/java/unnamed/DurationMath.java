package unnamed;

/**
 * Arithmetic on encoded durations: the value sits in the upper 63 bits, and the low bit tells
 * milliseconds (1) from nanoseconds (0). Nanoseconds are used while the value fits within about
 * 146 years; the infinite durations are the largest millisecond values.
 */
public final class DurationMath {
    public static final long MAX_NANOS = 4611686018426999999L;
    public static final long MAX_NANOS_IN_MILLIS = MAX_NANOS / 1000000L;
    public static final long MAX_MILLIS = Long.MAX_VALUE / 2;
    public static final long INFINITE = (MAX_MILLIS << 1) + 1;
    public static final long NEG_INFINITE = (-MAX_MILLIS << 1) + 1;

    private DurationMath() {
    }

    /** millis plus nanos, kept in nanoseconds when the sum fits, else in milliseconds. */
    public static long addMixedRanges(long millis, long nanos) {
        long nanosAsMillis = nanos / 1000000L;
        long resultMillis = millis + nanosAsMillis;
        if (-MAX_NANOS_IN_MILLIS <= resultMillis && resultMillis <= MAX_NANOS_IN_MILLIS) {
            long nanoRemainder = nanos - nanosAsMillis * 1000000L;
            return (resultMillis * 1000000L + nanoRemainder) << 1;
        }
        return (Math.max(-MAX_MILLIS, Math.min(MAX_MILLIS, resultMillis)) << 1) + 1;
    }
}
