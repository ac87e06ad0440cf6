package unnamed;

/**
 * When and where a playback event happened: the elapsed realtime, the timeline at that time, the
 * window index and the period id (null when the event is not tied to a period).
 */
public final class MediaSessionId {
    public final long realtimeMs;
    public final RendererSet timeline;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public MediaSessionId(long realtimeMs, RendererSet timeline, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.realtimeMs = realtimeMs;
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
