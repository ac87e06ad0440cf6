package unnamed;

/** One period of a Timeline timeline: its ids, the window that holds it and its place in time. */
public final class TimelinePeriod {
    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
}
