package unnamed;

/**
 * The queue of one track's samples in a progressive period, with the DRM session its samples are
 * read with and the last format handed downstream. Part of the plain stand-in engine: no samples
 * are queued, so the largest queued time stays Long.MIN_VALUE.
 */
public final class SampleBuffer implements SampleQueue {
    public final DrmManagerBase drmSessionManager;
    public final EventDispatcher2 eventDispatcher;
    public DrmSessionHandle currentDrmSession;
    public Format downstreamFormat;
    public long largestQueuedTimestampUs = Long.MIN_VALUE;

    public SampleBuffer(DrmManagerBase drmSessionManager, EventDispatcher2 eventDispatcher) {
        this.drmSessionManager = drmSessionManager;
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public final long getLargestTimestamp(boolean includeDisabledTracks) {
        return this.largestQueuedTimestampUs;
    }

    /** Drops what is queued before the period goes; the DRM session is released by the caller. */
    public final void preRelease() {
        this.largestQueuedTimestampUs = Long.MIN_VALUE;
    }
}
