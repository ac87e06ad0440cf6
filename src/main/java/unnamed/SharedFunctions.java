package unnamed;

/**
 * Kind 8, GestureOverlay.controlAt until the player installs its own: with no controls shown, no
 * point of the screen is on a control.
 */
public final class SharedFunctions implements Function2 {
    public final byte kind;

    public SharedFunctions(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object x, Object y) {
        return Boolean.FALSE;
    }
}
