package unnamed;

import java.util.Iterator;

/**
 * Ints from first to last in steps of step, last included. The constructor moves last back onto
 * the step grid, so 1 to 10 by 3 keeps 1, 4, 7, 10 and 1 to 9 by 3 ends at 7; a step that points
 * away from the end gives an empty range.
 */
public class IndexRange implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public IndexRange(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        this.last = lastOnGrid(start, endInclusive, step);
        this.step = step;
    }

    // The last value reachable from start in whole steps without passing end.
    public static int lastOnGrid(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - floorMod(floorMod(end, step) - floorMod(start, step), step);
        }
        return start <= end ? end : end + floorMod(floorMod(start, -step) - floorMod(end, -step), -step);
    }

    private static int floorMod(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    @Override
    public Iterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }
}
