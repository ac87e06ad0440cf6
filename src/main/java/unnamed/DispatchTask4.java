package unnamed;

/**
 * kind decides what owner must be: 0 needs an EventDispatcher, anything else the PlaybackEventCollector itself. A
 * mismatch throws ClassCastException.
 */
public final class DispatchTask4 implements Runnable {
    public final byte kind;
    public final Object owner;
    public final int trackIndex;
    public final long timeMs;
    public final long durationMs;

    public DispatchTask4(Object owner, int trackIndex, long timeMs, long durationMs, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.trackIndex = trackIndex;
        this.timeMs = timeMs;
        this.durationMs = durationMs;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                EventSender listener = ((EventDispatcher) obj).listener;
                String tag = EngineUtil.a;
                PlaybackEventCollector dispatcher = listener.eventHandler.dispatcher;
                // Kind 0 always creates a new session for event 1011.
                MediaSessionId session = dispatcher.createEventTime();
                NoopEventHandler reporter = new NoopEventHandler(session, trackIndex, timeMs, durationMs);
                dispatcher.sendEvent(session, 1011, reporter);
                return;
            default:
                PlaybackEventCollector monitorDispatcher = (PlaybackEventCollector) obj;
                java.util.ArrayList periods = monitorDispatcher.periods;
                // Otherwise the last stored period id is used. An empty list passes null to
                // eventTimeFor, and the event is sent as 1006.
                MediaPeriodId mediaPeriodId = periods.isEmpty() ? null : (MediaPeriodId) periods.get(periods.size() - 1);
                MediaSessionId periodSession = monitorDispatcher.eventTimeFor(mediaPeriodId);
                MediaSessionCallbackStub mediaSessionCallbackStub = new MediaSessionCallbackStub(periodSession, trackIndex, timeMs, durationMs);
                monitorDispatcher.sendEvent(periodSession, 1006, mediaSessionCallbackStub);
                return;
        }
    }
}
