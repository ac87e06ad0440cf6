package unnamed;

/**
 * Where a single-segment representation keeps its index: d bytes in, e bytes long (0 or less when
 * it has no index).
 */
public final class SingleSegmentBase {
    public final long d;
    public final long e;

    public SingleSegmentBase(long indexStart, long indexLength) {
        this.d = indexStart;
        this.e = indexLength;
    }
}
