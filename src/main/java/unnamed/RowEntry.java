package unnamed;

import java.util.List;

/**
 * One cached row set of RowCache: the rows, when they were stored on the elapsed clock (ms), the
 * max age asked for them (seconds) and the cache policy generation they were stored under.
 */
public final class RowEntry {
    public final List rows;
    public final long savedAt;
    public final double seconds;
    public final long generation;

    public RowEntry(List rows, long savedAt, double seconds, long generation) {
        this.rows = rows;
        this.savedAt = savedAt;
        this.seconds = seconds;
        this.generation = generation;
    }
}
