package unnamed;

/**
 * Something that loads media ahead of playback and can be told to continue: the buffered and next
 * load positions are in microseconds, Long.MIN_VALUE when it has reached the end.
 */
public interface SequenceableLoader {
    boolean isLoading();

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(PlaybackPosition position);

    void reevaluateBuffer(long positionUs);
}
