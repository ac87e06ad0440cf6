package unnamed;

/**
 * kind 0 sends target to EventReceiver.onEvent and kind 1 to PlayerEventListener2.onMetadata. The
 * owner argument is not kept.
 */
public final class DispatchAction implements Callback {
    public final byte kind;
    public final Listener2 target;

    public DispatchAction(EventOwner owner, Listener2 target) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // obj must be of the listener type for this kind, or the cast throws
                // ClassCastException.
                EventReceiver receiver = (EventReceiver) obj;
                Listener2 target = this.target;
                receiver.onEvent(target);
                int id = target.id;
                return;
            }
            default: {
                Listener2 target = this.target;
                ((PlayerEventListener2) obj).onMetadata(target);
                return;
            }
        }
    }

    public DispatchAction(Listener2 target) {
        this.kind = 1;
        this.target = target;
    }
}
