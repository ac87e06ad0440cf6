package unnamed;

/**
 * The index of a representation that is one single segment: the whole of uri. kind tells which
 * of the engine's index forms this is (19 is the single-segment one).
 */
public final class SingleSegmentIndex implements DashSegmentIndex {
    public final RangedUri uri;
    public final byte kind;

    public SingleSegmentIndex(RangedUri uri, byte kind) {
        this.uri = uri;
        this.kind = kind;
    }
}
