package unnamed;

/**
 * The state of one progressive load that carries in-stream metadata: the time the load started at,
 * the output the metadata samples go to, and whether one has been written yet. Later metadata is
 * stamped no earlier than the largest sample already in referenceQueue.
 */
public final class BundleTrackState {
    public final SampleQueue referenceQueue;
    public final long startTimeUs;
    public final TrackOutput sampleQueue;
    public boolean hasSample;

    public BundleTrackState(SampleQueue referenceQueue, long startTimeUs, TrackOutput sampleQueue) {
        this.referenceQueue = referenceQueue;
        this.startTimeUs = startTimeUs;
        this.sampleQueue = sampleQueue;
    }
}
