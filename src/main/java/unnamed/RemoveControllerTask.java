package unnamed;

/**
 * Tells the session, on its application thread, that a controller has gone; a session released in
 * the meantime is not told.
 */
public final class RemoveControllerTask implements Runnable {
    public final CommandReceiver session;
    public final MediaItem2 controller;
    public final int kind;

    public RemoveControllerTask(CommandReceiver session, MediaItem2 controller, int kind) {
        this.session = session;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!this.session.isReleased()) {
            this.session.onDisconnectedOnHandler(this.controller);
        }
    }
}
