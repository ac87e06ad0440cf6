/*
 * Abstract long cursor over min to max inclusive: current starts one below min, and next() steps
 * it and reports whether it is still within max.
 */
package unnamed;

public abstract class LongRange implements LongCursor {
    public final long min;
    public final long max;
    public long current;

    public LongRange(long min, long max) {
        this.min = min;
        this.max = max;
        this.current = min - 1;
    }

    @Override
    public final boolean next() {
        long l = this.current + 1;
        this.current = l;
        return !(l > this.max);
    }

    public final void checkRange() {
        long v = this.current;
        long j = this.min;
        if (v < j || v > this.max) {
            ErrorReporter.throwNoSuchElement();
        }
    }
}
