/*
 * Runnable that forwards one decoder-counter event from the dispatcher's listener to the
 * PlaybackEventCollector reached through sender.j.s. Each branch first builds an event time, then
 * calls sendEvent with a NoopEventHandler that carries the counters and a variant byte, 0 or 7.
 */
package unnamed;

public final class ActionTask4 implements Runnable {
    public final byte kind;
    public final DecoderCounters listener;
    public final EventDispatcher owner;

    public ActionTask4(EventDispatcher owner, DecoderCounters listener, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 reports event 1007 (audio enabled) with the time of the loading period; any other
        // kind reports 1013 (audio disabled) against the playing period, the collector's first.
        switch (kind) {
            case 0: {
                EventDispatcher owner = this.owner;
                DecoderCounters item = this.listener;
                EventSender sender = owner.listener;
                String ignored = EngineUtil.a;
                PlaybackEventCollector s = sender.j.s;
                MediaSessionId eventTime = s.createEventTime();
                // The trailing byte 0 selects which NoopEventHandler variant delivers the
                // counters.
                s.sendEvent(eventTime, 1007, new NoopEventHandler(eventTime, item, (byte) 0));
                return;
            }
            default: {
                EventDispatcher owner = this.owner;
                DecoderCounters item = this.listener;
                // The empty synchronized block only acquires and releases the counters' monitor,
                // so this thread waits for any thread inside a block synchronized on the same
                // counters.
                synchronized (item) {
                }
                EventSender sender = owner.listener;
                String ignored = EngineUtil.a;
                PlaybackEventCollector s = sender.j.s;
                // With no period in the list, the event time is built for a null period id.
                MediaSessionId eventTime = s.eventTimeFor(s.periods.isEmpty() ? null : (MediaPeriodId) s.periods.get(0));
                s.sendEvent(eventTime, 1013, new NoopEventHandler(eventTime, item, (byte) 7));
                return;
            }
        }
    }
}
