package unnamed;

/**
 * A player with one video renderer. The renderer's output follows clockHolder's frame rate, and
 * onRateChanged hears which renderer's rate changed.
 */
public final class PlayerInstance {
    public final ClockHolder clockHolder;
    public final Object renderer;
    public final Callback2 onRateChanged;

    public PlayerInstance(ClockHolder clockHolder, Object renderer, Callback2 onRateChanged) {
        this.clockHolder = clockHolder;
        this.renderer = renderer;
        this.onRateChanged = onRateChanged;
    }

    public final void notifyRateChanged(Object renderer) {
        Callback2 listener = this.onRateChanged;
        if (listener != null) {
            listener.invoke(renderer);
        }
    }
}
