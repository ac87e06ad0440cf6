package unnamed;

/**
 * The monotonic time source of time marks: a mark is System.nanoTime() minus origin.
 */
public final class MonotonicClock {
    public static final long origin = System.nanoTime();

    private MonotonicClock() {
    }
}
