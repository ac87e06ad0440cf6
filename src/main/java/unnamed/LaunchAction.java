/*
 * Both branches of run make the same call with the same arguments, so the stored kind byte never
 * changes the outcome, and run always returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;

/**
 * Deferred task that calls CoreHelpers.H with the activity and target when run.
 */
public final class LaunchAction implements Task {
    public final byte kind;
    public final MainActivity activity;
    public final FetchGate target;

    @Override
    public final Object run() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        FetchGate fetchGate = this.target;
        switch (kind) {
            case 0:
                CoreHelpers.H(mainActivity, fetchGate);
                return unit;
            default:
                CoreHelpers.H(mainActivity, fetchGate);
                return unit;
        }
    }

    /**
     * Stores the arguments only; nothing runs until run is called.
     */
    public LaunchAction(MainActivity mainActivity, FetchGate fetchGate, byte b) {
        this.kind = b;
        this.activity = mainActivity;
        this.target = fetchGate;
    }
}
