package unnamed;

/**
 * One piece of a buffer's byte queue: data[pos..limit) is readable. Segments link into a ring
 * through next and prev; a shared segment's bytes are also seen by another segment, so it is
 * never written or pooled, and owner marks the segment that may append to data. Pooled segments
 * keep the pool's running byte total in limit.
 */
public final class Segment2 {
    public static final int SIZE = 8192;

    public final byte[] data;
    public int pos;
    public int limit;
    public boolean shared;
    public boolean owner;
    public Segment2 next;
    public Segment2 prev;

    public Segment2() {
        this.data = new byte[SIZE];
        this.owner = true;
        this.shared = false;
    }

    public Segment2(byte[] data, int pos, int limit, boolean shared) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = false;
    }
}
