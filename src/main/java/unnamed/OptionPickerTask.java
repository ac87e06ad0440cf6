/*
 * Opens a single-choice options sheet for one setting, appearance when mode is 0 and default
 * player orientation otherwise, with labels as the shown text and options as the matching stored
 * values. The preselected row is the index of the current preference in options, read with the
 * defaults "dark" and "auto". A SettingsAction built from the same options list handles the
 * choice.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;

import java.util.List;

public final class OptionPickerTask implements Task {
    public final byte mode;

    public final List labels;

    public final List options;

    public final MainActivity activity;

    public OptionPickerTask(MainActivity activity, List labels, List options, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.labels = labels;
        this.options = options;
    }

    @Override
    public final Object run() {
        switch (this.mode) {
            case 0:
                // A stored value missing from options makes indexOf return -1, which is passed on
                // as the selected index.
                MainActivity.showOptionsSheet(this.activity, this.activity, "\u5916\u89c2\u6a21\u5f0f", this.labels, this.options.indexOf(this.activity.sharedPrefs().getString("appearance", "dark")), null, new SettingsAction(this.activity, this.options, (byte)13), 16);
                break;
            default:
                MainActivity.showOptionsSheet(this.activity, this.activity, "\u9ed8\u8ba4\u5c4f\u5e55\u65b9\u5411", this.labels, this.options.indexOf(this.activity.sharedPrefs().getString("player_orientation", "auto")), null, new SettingsAction(this.activity, this.options, (byte)9), 16);
        }

        return Unit.INSTANCE;
    }

}
