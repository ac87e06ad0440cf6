package unnamed;

/** One stream of an Adaptation: its format and, when the manifest gives one, its segment index. */
public final class StreamVariant {
    public final Format format;
    public final SegmentIndex segmentIndex;

    public StreamVariant(Format format, SegmentIndex segmentIndex) {
        this.format = format;
        this.segmentIndex = segmentIndex;
    }

    public final SegmentIndex getSegmentIndex() {
        return this.segmentIndex;
    }
}
