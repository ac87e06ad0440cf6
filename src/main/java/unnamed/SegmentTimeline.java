package unnamed;

import java.util.List;

/**
 * Iterates segment indices 0 to size-1, so an empty list gives the range 0 to -1.
 */
public final class SegmentTimeline extends LongRange {

    public final long startTime;
    public final List<TimedItem> segments;

    /**
     * Creates an instance.
     *
     * @param startTime The base time added to each segment's {@code startUs}.
     * @param segments The segments in the timeline.
     */
    public SegmentTimeline(long startTime, List<TimedItem> segments) {
        super(
                0,
                segments.size() - 1);
        this.startTime = startTime;
        this.segments = segments;
    }

    @Override
    public long getStartTime() {
        checkRange();
        return startTime
                + segments.get((int) current).startTime;
    }

    @Override
    public long getEndTime() {
        checkRange();
        TimedItem segment = segments.get((int) current);
        // With startTime 1000, startUs 500 and duration 200, the segment runs from 1500 to 1700.
        return startTime + segment.startTime + segment.duration;
    }
}
