package unnamed;

/** A span from start to end that IntervalMerger is told of. */
public final class IntervalMessage {
    public final long start;
    public final long end;

    public IntervalMessage(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
