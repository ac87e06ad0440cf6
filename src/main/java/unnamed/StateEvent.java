package unnamed;

/**
 * A change of a controller's state, told to one of its listeners: kind 0, the commands that the
 * controller can send now changed (event 13); the listener gets the derived commands.
 */
public final class StateEvent implements Callback {
    public final byte kind;
    public final MediaSession2 session;

    public StateEvent(MediaSession2 session, byte kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object invoke(Object listener) {
        ((PlayerEventListener2) listener).onAvailableCommandsChanged(this.session.derivedCommands);
        return null;
    }
}
