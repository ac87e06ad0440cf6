/*
 * Runnable that takes the target's event collector, creates a fresh event time and sends one event
 * carrying a count and a long value. The constructor overload chosen by argument order fixes the
 * mode. run uses that mode to pick the event code and the order in which the two values reach
 * NoopEventHandler.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final byte mode;
    public final EventDispatcher target;
    public final int count;
    public final long free;

    /**
     * The (int, long) order selects mode 0, which sends event 1018.
     */
    public DispatchTask(EventDispatcher target, int count, long free) {
        this.mode = 0;
        this.target = target;
        this.count = count;
        this.free = free;
    }

    /**
     * The (long, int) order selects mode 1, which sends event 1021; any mode other than 0 takes
     * this path.
     */
    public DispatchTask(EventDispatcher target, long free, int count) {
        this.mode = 1;
        this.target = target;
        this.free = free;
        this.count = count;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Each dispatch uses a new event time for the period being read.
            case 0: {
                EventSender listener = this.target.listener;
                String tag = EngineUtil.a;
                PlaybackEventCollector service = listener.eventHandler.dispatcher;
                MediaSessionId sessionId = service.createEventTime();
                service.sendEvent(sessionId, 1018, new NoopEventHandler(sessionId, this.count, this.free));
                return;
            }
            default: {
                EventSender listener = this.target.listener;
                String tag = EngineUtil.a;
                PlaybackEventCollector service = listener.eventHandler.dispatcher;
                MediaSessionId sessionId = service.createEventTime();
                service.sendEvent(sessionId, 1021, new NoopEventHandler(sessionId, this.free, this.count));
                return;
            }
        }
    }
}
