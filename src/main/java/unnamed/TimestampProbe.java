package unnamed;

/**
 * Reads timestamps around the input's position for a binary search. onSeekFinished is called
 * when the search ends.
 */
public interface TimestampProbe {
    SeekResult searchForTimestamp(StreamInput input, long targetTimestamp);

    void onSeekFinished();
}
