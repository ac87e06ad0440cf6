/*
 * Iterates the segment indexes of a CencMp4Spec between fromIndex and toIndex and reports each
 * segment's start and end time. checkInBounds runs before each read, so times are read only for a
 * valid current index.
 */
package unnamed;

public final class WindowedTimeline extends ChunkIndexIterator {
    public final CencMp4Spec source;

    public WindowedTimeline(CencMp4Spec cencMp4Spec, long fromIndex, long toIndex) {
        super(fromIndex, toIndex);
        this.source = cencMp4Spec;
    }

    @Override
    public final long getStartTimeUs() {
        checkInBounds();
        return this.source.getSegmentStartUs(currentIndex);
    }

    @Override
    public final long getEndTimeUs() {
        checkInBounds();
        // getTimeUs is the segment's start plus its duration.
        return this.source.getTimeUs(currentIndex);
    }
}
