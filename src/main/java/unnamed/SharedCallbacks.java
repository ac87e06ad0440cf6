package unnamed;

/**
 * GestureOverlay's one-argument callbacks until the player installs its own: kind 29 (beginLevel)
 * answers false, so no level gesture starts; kinds 24 to 28 (swipe and preview an episode, double
 * tap, preview and end a seek) act on a gesture that cannot have started.
 */
public final class SharedCallbacks implements Callback2 {
    public final byte kind;

    public SharedCallbacks(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return this.kind == 29 ? Boolean.FALSE : kotlin.Unit.INSTANCE;
    }
}
