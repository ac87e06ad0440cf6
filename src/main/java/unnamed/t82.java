package unnamed;

/** One period of a w82 timeline: its ids, the window that holds it and its place in time. */
public final class t82 {
    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
}
