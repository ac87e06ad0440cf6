/*
 * Keeps everything a progressive load needs and answers the player's period calls, but none of its
 * methods starts a load: prepare reports readiness at once, selectTracks empties every stream
 * slot, seeks only move positionUs, and the buffer queries report the end of the source. The
 * loader is only asked whether it is loading or has failed. Release is routed through the owning
 * source's releasePeriod.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The one period of a progressive stream (MediaSourceWrapper): the stream at uri read through
 * dataSource and parsed by the extractor, its samples queued per track. A plain stand-in like the
 * engine it serves: it is prepared at once, offers no track group and no sample stream, and its
 * buffer ends where it is asked to start. releasePeriod of the source releases it; the loader's
 * thread then tells it (onLoaderReleased) to let go of the extractor.
 */
public final class ProgressivePeriod implements MediaPeriod, ReleaseCallback {
    /** The request headers of a progressive load: ask for ICY (SHOUTcast) stream metadata. */
    public static final Map DEFAULTS;

    static {
        HashMap headers = new HashMap();
        headers.put("Icy-MetaData", "1");
        // Unmodifiable, so every period that shares the one map sends the same single header.
        DEFAULTS = Collections.unmodifiableMap(headers);
    }

    public final Uri uri;
    public final ChunkSource dataSource;
    public final ExtractorHolder extractor;
    public final DrmManagerBase drmSessionManager;
    public final EventDispatcher2 drmEventDispatcher;
    public final RetryPolicy loadErrorPolicy;
    public final MediaSourceEventDispatcher mediaSourceEventDispatcher;
    public final MediaSourceWrapper listener;
    public final BufferAllocator allocator;
    public final String customCacheKey;
    public final Task executorSupplier;
    public final long imageDurationUs;
    public final Format singleTrackFormat;
    public final ConfigStore loader;
    public final Handler handler;
    /**
     * Starts as an empty array rather than null, so code that walks the queues does nothing before
     * any track exists.
     */
    public SampleBuffer[] sampleQueues = new SampleBuffer[0];
    public PeriodCallback callback;
    public boolean prepared;
    public boolean released;
    /**
     * The last position handed in by prepare, selectTracks or seekToUs; no method here moves it on
     * its own.
     */
    public long positionUs;

    public ProgressivePeriod(Uri uri, ChunkSource dataSource, ExtractorHolder extractor, DrmManagerBase drmSessionManager, EventDispatcher2 drmEventDispatcher, RetryPolicy loadErrorPolicy, MediaSourceEventDispatcher mediaSourceEventDispatcher, MediaSourceWrapper listener, BufferAllocator allocator, String customCacheKey, Task executorSupplier, long imageDurationUs, Format singleTrackFormat) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.extractor = extractor;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorPolicy = loadErrorPolicy;
        this.mediaSourceEventDispatcher = mediaSourceEventDispatcher;
        this.listener = listener;
        this.allocator = allocator;
        this.customCacheKey = customCacheKey;
        this.executorSupplier = executorSupplier;
        this.imageDurationUs = imageDurationUs;
        this.singleTrackFormat = singleTrackFormat;
        // The loader's thread carries this name, and its errors surface through
        // maybeThrowPrepareError.
        this.loader = new ConfigStore("ProgressiveMediaPeriod", (byte) 1);
        this.handler = Util.createHandler(null);
    }

    @Override
    public final void prepare(PeriodCallback callback, long positionUs) {
        this.callback = callback;
        this.positionUs = positionUs;
        this.prepared = true;
        // The callback fires inside prepare, so a caller must cope with onPrepared arriving before
        // prepare has returned.
        callback.onPrepared(this);
    }

    @Override
    public final void maybeThrowPrepareError() throws java.io.IOException {
        this.loader.maybeThrowError();
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // Every slot is set to null and flagged for reset, so no selection keeps a stream. For
        // example, three renderers end with streams {null, null, null} and all three flags true.
        for (int i = 0; i < streams.length; i++) {
            streams[i] = null;
            streamResetFlags[i] = true;
        }
        this.positionUs = positionUs;
        // The start position is returned unchanged, so the player never has to correct it.
        return positionUs;
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
    }

    @Override
    public final long readDiscontinuity() {
        // Long.MIN_VALUE + 1 is the unset time, which tells the player that no discontinuity is
        // pending.
        return -9223372036854775807L;
    }

    @Override
    public final long seekToUs(long positionUs) {
        this.positionUs = positionUs;
        return positionUs;
    }

    @Override
    public final long adjustSeekPosition(long positionUs, SeekParameters seekParameters) {
        // Seek parameters are ignored, so a seek lands exactly where it was asked, with no
        // snapping to a sync point.
        return positionUs;
    }

    @Override
    public final void release() {
        // The released flag guards this path, so releasePeriod runs only while it is still false.
        if (!this.released) {
            this.listener.releasePeriod(this);
        }
    }

    @Override
    public final boolean isLoading() {
        return this.loader.isLoading();
    }

    @Override
    public final long getBufferedPositionUs() {
        // Long.MIN_VALUE marks the end of the source, so the player treats everything as already
        // buffered.
        return Long.MIN_VALUE;
    }

    @Override
    public final long getNextLoadPositionUs() {
        return Long.MIN_VALUE;
    }

    @Override
    public final boolean continueLoading(PlaybackPosition position) {
        // Returning false reports that no load was started for this position.
        return false;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
    }

    @Override
    public final void onLoaderReleased() {
        // This runs on the loader's thread once the loader has shut down, so the extractor is not
        // freed while a load could still use it.
        this.extractor.release();
    }
}
