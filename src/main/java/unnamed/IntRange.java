package unnamed;

/**
 * An IndexRange under the name that the range-making helpers return; IntRange2 adds the
 * equality of closed ranges.
 */
public class IntRange extends IndexRange {
    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
