package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The gesture settings of the player, as the settings screen offers them and the player reads
 * them: the speed held while the screen is long-pressed ("hold_speed_rate", 2× unless set) and how
 * many seconds a full-width swipe seeks ("seek_span"). The seek steps and the buffer are in
 * PlayerPrefs.
 */
public final class CacheSizer {
    /** The long-press speeds that backups accept for "hold_speed_rate". */
    public static final List longPressSpeeds = CollectionUtils.listOf(Float.valueOf(1.5F), Float.valueOf(2.0F), Float.valueOf(2.5F), Float.valueOf(3.0F));
    public static final List seekSpans = CollectionUtils.listOf(Integer.valueOf(60), Integer.valueOf(120), Integer.valueOf(180), Integer.valueOf(300), Integer.valueOf(600));

    private CacheSizer() {
    }

    /** The saved long-press speed; a value outside longPressSpeeds reads as 2×. */
    public static Float longPressSpeed(Context context) {
        Float speed = Float.valueOf(context.getSharedPreferences("settings", 0).getFloat("hold_speed_rate", 2.0F));
        return longPressSpeeds.contains(speed) ? speed : Float.valueOf(2.0F);
    }

    /** The int saved under key when it is one of allowed, otherwise fallback. */
    public static int savedSeekSpan(Context context, String key, int fallback, List allowed) {
        int value = context.getSharedPreferences("settings", 0).getInt(key, fallback);
        return allowed.contains(Integer.valueOf(value)) ? value : fallback;
    }
}
