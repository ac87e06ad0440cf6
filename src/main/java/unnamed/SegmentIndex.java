package unnamed;

/** The segments of a stream: each one's size, byte offset, duration and start time. */
public final class SegmentIndex {
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;

    public SegmentIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
    }

    /** Every segment is listed, so the count does not depend on the period's duration. */
    public final long segmentCount(long periodDurationUs) {
        return this.timesUs.length;
    }

    public final long segmentStartUs(long segmentNum) {
        return this.timesUs[(int) segmentNum];
    }

    /** The segment that holds timeUs: the last one that starts at or before it. */
    public final long segmentNumAt(long timeUs, long periodDurationUs) {
        return Util.f(this.timesUs, timeUs, true);
    }
}
