package unnamed;

/**
 * A controller's request as the session runs it (CallbackApi), chosen by kind: 0 applies an Action2
 * to the session's player and answers success, 2 gives a TrackDataListener the player with the
 * controller and answers success, 1 runs another session task and answers with the SessionResult
 * that its future brings once it is done. A released session runs nothing and answers nothing.
 */
public final class SessionResultTask implements CallbackApi {
    public final Object task;
    public final byte kind;

    public SessionResultTask(Object task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final Object resolveChained(CommandReceiver session, MediaItem2 controller, int sequence) {
        if (session.isReleased()) {
            return AppHelpers.wrapResult(null);
        }
        switch (this.kind) {
            case 0:
                ((Action2) this.task).accept(session.player);
                EventSink.sendSessionResult(session, controller, sequence, new SessionResult(0));
                return AppHelpers.wrapResult(null);
            case 2:
                ((TrackDataListener) this.task).onTrackData(session.player, controller);
                EventSink.sendSessionResult(session, controller, sequence, new SessionResult(0));
                return AppHelpers.wrapResult(null);
            default: {
                final CommandResult result = (CommandResult) ((CallbackApi) this.task).resolveChained(session, controller, sequence);
                final SessionCallback4 sender = new SessionCallback4(session, controller, sequence);
                result.addListener(() -> sender.accept(result), DirectExecutor.INSTANCE);
                return result;
            }
        }
    }
}
