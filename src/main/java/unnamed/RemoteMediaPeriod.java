package unnamed;

import java.io.IOException;

/**
 * The one period of a RemoteMediaSource: a single sample (a side-loaded subtitle file) read
 * through dataSourceFactory. A plain stand-in like the engine it serves: it is ready at once,
 * offers no track group and no sample stream, and its buffer ends where it is asked to start.
 */
public final class RemoteMediaPeriod implements MediaPeriod {
    public final DataSpec dataSpec;
    public final SourceProvider dataSourceFactory;
    public final MediaSourceListener transferListener;
    public final Format format;
    public final RetryPolicy loadErrorPolicy;
    public final MediaSourceEventDispatcher eventDispatcher;
    public final Object extra;
    public long positionUs;
    public boolean released;

    public RemoteMediaPeriod(DataSpec dataSpec, SourceProvider dataSourceFactory, MediaSourceListener transferListener, Format format, RetryPolicy loadErrorPolicy, MediaSourceEventDispatcher eventDispatcher, Object extra) {
        this.dataSpec = dataSpec;
        this.dataSourceFactory = dataSourceFactory;
        this.transferListener = transferListener;
        this.format = format;
        this.loadErrorPolicy = loadErrorPolicy;
        this.eventDispatcher = eventDispatcher;
        this.extra = extra;
    }

    /** One sample needs no preparation, so the period reports itself prepared at once. */
    @Override
    public void prepare(PeriodCallback callback, long positionUs) {
        this.positionUs = positionUs;
        callback.onPrepared(this);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        for (int i = 0; i < streams.length; i++) {
            streams[i] = null;
            streamResetFlags[i] = true;
        }
        this.positionUs = positionUs;
        return positionUs;
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
    }

    @Override
    public long readDiscontinuity() {
        return -9223372036854775807L;
    }

    @Override
    public long seekToUs(long positionUs) {
        this.positionUs = positionUs;
        return positionUs;
    }

    @Override
    public long adjustSeekPosition(long positionUs, SeekParameters seekParameters) {
        return positionUs;
    }

    @Override
    public void release() {
        this.released = true;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /** Nothing is loaded, so the buffer ends at the end of the source. */
    @Override
    public long getBufferedPositionUs() {
        return Long.MIN_VALUE;
    }

    @Override
    public long getNextLoadPositionUs() {
        return Long.MIN_VALUE;
    }

    @Override
    public boolean continueLoading(PlaybackPosition position) {
        return false;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
    }
}
