package unnamed;

/**
 * One segment of an explicit segment timeline, in timescale units.
 */
public final class TimelineEntry {
    public final long startTime;
    public final long duration;

    public TimelineEntry(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
    }
}
