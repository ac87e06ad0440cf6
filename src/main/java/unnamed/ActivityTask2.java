/*
 * Holds a MainActivity, a module holder and a kind byte, and runs one deferred activity action for
 * that holder. Kind 0 opens the source menu for the manifest's source category. Any other kind
 * opens the script-parameter screen for the holder. run returns Unit on both paths.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

public final class ActivityTask2 implements Task {
    public final byte kind;
    public final MainActivity activity;
    public final ActivityHolder entry;

    public ActivityTask2(MainActivity activity, ActivityHolder holder, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.entry = holder;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;

        Unit unit = Unit.INSTANCE;
        ActivityHolder entry = this.entry;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                String key = entry.manifest.getSourceCategory();
                // getClass() serves as a null check, so a null source category throws before
                // showSourceMenu runs.
                key.getClass();
                activity.showSourceMenu(key);
                return unit;
            default:
                int rowSpacingDp2 = MainActivity.ROW_SPACING_DP;
                activity.showScriptParams(entry);
                return unit;
        }
    }
}
