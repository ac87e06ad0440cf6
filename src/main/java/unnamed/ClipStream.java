package unnamed;

/**
 * Wraps the stream that a clipped period's inner period gave for one track. pendingReset holds
 * reading back until the clip start has been reached.
 */
public final class ClipStream implements SampleStream {
    public final ClippedMediaPeriod period;
    public final SampleStream stream;
    public boolean pendingReset;

    public ClipStream(ClippedMediaPeriod period, SampleStream stream, boolean pendingReset) {
        this.period = period;
        this.stream = stream;
        this.pendingReset = pendingReset;
    }
}
