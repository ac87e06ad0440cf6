/*
 * Callback that forwards a stored Listener2 to whichever listener object invoke receives; the
 * constructor used fixes the kind.
 */
package unnamed;

/**
 * kind 0 sends target to EventListener.onVideoSizeChanged and kind 1 to PlayerEventListener2.onMetadata. The
 * owner argument is not kept.
 */
public final class DispatchAction implements Callback {
    public final byte kind;
    public final Listener2 target;

    public DispatchAction(MediaSessionId owner, Listener2 target) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 0 takes the default branch, though the constructors only set 0 or 1.
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException if invoke gets the wrong listener type for
                // this kind; otherwise invoke returns null in both branches.
                EventListener receiver = (EventListener) obj;
                Listener2 target = this.target;
                receiver.onVideoSizeChanged(target);
                int id = target.id;
                return null;
            }
            default: {
                Listener2 target = this.target;
                ((PlayerEventListener2) obj).onMetadata(target);
                return null;
            }
        }
    }

    public DispatchAction(Listener2 target) {
        this.kind = 1;
        this.target = target;
    }
}
