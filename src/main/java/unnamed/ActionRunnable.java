package unnamed;

import kotlin.Unit;

/**
 * Defers calling action with argument (a saved item, or the list that a section header opens).
 * Every kind makes the same call and returns Unit.
 */
public final class ActionRunnable implements Task {
    public final Callback2 action;
    public final Object argument;
    public final byte kind;

    public ActionRunnable(Callback2 action, Object argument, byte kind) {
        this.kind = kind;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object run() {
        byte i = this.kind;
        Unit unit = Unit.INSTANCE;
        Object bundleFingerprint = this.argument;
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
