package unnamed;

/** Walks a run of chunks: next moves to the following one, and the times are those of the current. */
public interface LongCursor {
    boolean next();

    long getStartTime();

    long getEndTime();
}
