package unnamed;

import java.util.ArrayList;

/**
 * Holds the back inputs that are added to it, in the order added; state tracks the gesture in
 * progress and listener is the screen-side controller that owns the fallback behaviour.
 */
public final class Dispatcher {
    public final ArrayList inputs = new ArrayList();
    public final DispatcherWrapper state;
    public final Object listener;

    public Dispatcher(DispatcherWrapper state, Object listener) {
        this.state = state;
        this.listener = listener;
    }

    /** Drops the input, so that it no longer hears of back events and may be added again. */
    public final void unregister(Cancellable input, Object reason) {
        this.inputs.remove(input);
        input.dispatcher = null;
    }
}
