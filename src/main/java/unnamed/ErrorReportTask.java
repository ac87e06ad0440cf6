package unnamed;

public final class ErrorReportTask implements Runnable {
    public final byte type;

    public final EventDispatcher owner;

    public final Exception cause;

    public ErrorReportTask(EventDispatcher owner, Exception cause, byte type) {
        this.type = type;
        this.owner = owner;
        this.cause = cause;
    }

    /**
     * Both types read the event time just before reporting and pass the same value to sendEvent and
     * the handler.
     */
    @Override
    public final void run() {
        switch (this.type) {
            // Type 0 reports code 1029 with a NoopEventHandler tagged 27; any other type reports 1014
            // with one tagged 15.
            case 0: {
                EventSender eventSender = this.owner.listener;
                String version = EngineUtil.a;
                PlaybackEventCollector listeners = eventSender.j.s;
                MediaSessionId eventTime = listeners.createEventTime();
                listeners.sendEvent(
                        eventTime,
                        1029,
                        new NoopEventHandler(eventTime, this.cause, (byte) 27));
                return;
            }
            default: {
                EventSender eventSender = this.owner.listener;
                String version = EngineUtil.a;
                PlaybackEventCollector listeners = eventSender.j.s;
                MediaSessionId eventTime = listeners.createEventTime();
                listeners.sendEvent(
                        eventTime,
                        1014,
                        new NoopEventHandler(eventTime, this.cause, (byte) 15));
                return;
            }
        }
    }
}
