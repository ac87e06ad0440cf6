package unnamed;

import kotlin.Unit;

/**
 * Defers calling action with argument. Every kind makes the same call and returns Unit.
 */
public final class ActionRunnable implements Task {
    public final Callback2 action;
    public final SavedCinemaItem argument;
    public final byte kind;

    public ActionRunnable(Callback2 action, SavedCinemaItem argument, byte kind) {
        this.kind = kind;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object run() {
        byte i = this.kind;
        Unit unit = Unit.INSTANCE;
        SavedCinemaItem bundleFingerprint = this.argument;
        Callback2 bundleSelectionSync = this.action;
        switch (i) {
            case 0: {
                bundleSelectionSync.invoke(bundleFingerprint);
                return unit;
            }
            case 1: {
                bundleSelectionSync.invoke(bundleFingerprint);
                return unit;
            }
            default: {
                bundleSelectionSync.invoke(bundleFingerprint);
                return unit;
            }
        }
    }
}
