package unnamed;

/**
 * Listener of a queued controller command that had not finished when the queue was drained:
 * once it is done, the drain goes on with the next command, on the session's application thread
 * where the controller records are kept.
 */
public final class QueueResumer implements Runnable {
    public final ConfigStore manager;
    public final CommandReceiver session;
    public final RequestState record;
    public final int kind;

    public QueueResumer(ConfigStore manager, CommandReceiver session, RequestState record, int kind) {
        this.manager = manager;
        this.session = session;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Util.postOrRun(this.session.applicationHandler, new Runnable() {
            @Override
            public void run() {
                manager.drainCommandQueue(record);
            }
        });
    }
}
