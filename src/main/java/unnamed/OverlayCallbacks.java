package unnamed;

/**
 * GestureOverlay's level callbacks until the player installs its own: kind 0 previews and kind 1
 * ends a level change; with no level started there is nothing to show or apply.
 */
public final class OverlayCallbacks implements Callback2 {
    public final byte kind;

    public OverlayCallbacks(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return kotlin.Unit.INSTANCE;
    }
}
