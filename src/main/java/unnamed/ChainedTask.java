package unnamed;

/**
 * The second step of a controller's request: once the first step's result is there, the follow-up
 * runs on the session's application thread against the session's player, unless the session was
 * released meanwhile (then the controller is told that the session is gone, -100). Kind 2 applies
 * an Action2 to the player, kind 3 a Callback2; the first step's result is passed on.
 */
public final class ChainedTask implements Mapper {
    public final CommandReceiver session;
    public final MediaItem2 controller;
    public final Object followUp;
    public final byte kind;

    public ChainedTask(CommandReceiver session, MediaItem2 controller, Object followUp, byte kind) {
        this.session = session;
        this.controller = controller;
        this.followUp = followUp;
        this.kind = kind;
    }

    @Override
    public final CommandResult apply(final Object input) {
        final DeferredValue result = new DeferredValue();
        Util.postOrRun(this.session.applicationHandler, () -> {
            if (session.isReleased()) {
                result.complete(new SessionResult(-100));
                return;
            }
            if (kind == 2) {
                ((Action2) followUp).accept(session.player);
            } else {
                ((Callback2) followUp).invoke(session.player);
            }
            result.complete(input);
        });
        return result;
    }
}
