package unnamed;

/**
 * Reports, on the listener's thread, that the video renderer was disabled (1020), with its final
 * decoder counters. Kind 1 is the only kind that the dispatcher posts.
 */
public final class CountersTask implements Runnable {
    public final byte kind;
    public final EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public CountersTask(EventDispatcher dispatcher, DecoderCounters counters, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override
    public final void run() {
        EventSender sender = this.dispatcher.listener;
        PlaybackEventCollector queue = sender.player.queue;
        DecoderCounters counters = this.counters;
        // The event belongs to the period that is playing, the first of the collector's periods.
        MediaSessionId eventTime = queue.eventTimeFor(queue.periods.isEmpty() ? null : (MediaPeriodId) queue.periods.get(0));
        queue.sendEvent(eventTime, 1020, listener -> {
            ((EventListener) listener).onDecoderDisabled(counters);
            return null;
        });
    }
}
