package unnamed;

import java.io.IOException;

/**
 * One period of media being loaded and read: prepare it, select tracks (which gives a stream per
 * selected track), then seek, read discontinuities and keep it loading until release. Positions
 * are in microseconds; -9223372036854775807L is no value.
 */
public interface MediaPeriod extends SequenceableLoader {
    void prepare(PeriodCallback callback, long positionUs);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs, boolean toKeyframe);

    long readDiscontinuity();

    long seekToUs(long positionUs);

    long adjustSeekPosition(long positionUs, SeekParameters seekParameters);

    void release();
}
