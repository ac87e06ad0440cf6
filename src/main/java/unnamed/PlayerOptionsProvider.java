/*
 * Opens one settings sheet, chosen by kind: with 0 it offers two playback engines and preselects
 * the stored "player_engine" value (default "exo"), and with any other value it formats values as
 * speed labels and preselects the stored "playback_speed" (default 1.0). The user's choice goes to
 * a SettingsAction built from the same activity and values list, so label positions must line up
 * with values.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlayerOptionsProvider implements Task {

    /**
     * Only 0 selects the engine sheet; every other value falls through to the speed sheet.
     */
    public final byte kind;

    public final MainActivity activity;

    public final List values;

    public PlayerOptionsProvider(MainActivity activity, List list, byte b) {
        this.kind = b;
        this.activity = activity;
        this.values = list;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        List values = this.values;
        switch (kind) {
            case 0: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                List list = CollectionUtils.listOf(new String[]{
                        "ExoPlayer\n系统解码与 Media3 播放",
                        "MPV\n内置 libmpv，支持丰富的格式与字幕"});
                MainActivity activity = this.activity;
                // Index of the stored engine name within values, or -1 when it is absent; values
                // must list the engine names in the same order as the two labels.
                int selected = values.indexOf(activity.sharedPrefs().getString("player_engine", "exo"));
                SettingsAction action = new SettingsAction(activity, values, (byte) 4);
                MainActivity.showOptionsSheet(activity, activity, "默认播放引擎", list, selected, null, action, 16);
                return unit;
            }
            default: {
                int base = MainActivity.BASE_MARGIN_DP;
                ArrayList speedLabels = new ArrayList(CollectionUtils2.sizeOrDefault(values, 10));
                Iterator iterator = values.iterator();
                while (iterator.hasNext()) {
                    // Each element must be a Number, otherwise the cast throws ClassCastException.
                    float speed = ((Number) iterator.next()).floatValue();
                    speedLabels.add(SpeedFormatter.format(speed));
                }
                MainActivity activity2 = this.activity;
                // The preference is boxed to a Float, so a match needs an element that equals that
                // Float.
                int selected = values.indexOf(activity2.sharedPrefs().getFloat("playback_speed", 1.0f));
                SettingsAction action = new SettingsAction(activity2, values, (byte) 11);
                MainActivity.showOptionsSheet(activity2, activity2, "默认播放速度", speedLabels, selected, null, action, 16);
                return unit;
            }
        }
    }
}
