package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player settings as the player screens read them from the app's settings: the seek steps
 * (5, 10, 15, 30 or 60 seconds; 10 when unset or out of that list) and the video buffer's size in
 * MiB and length in seconds (0, the default, leaves each to the player).
 */
public final class PlayerPrefs {
    public static final int DEFAULT_SEEK_SECONDS = 10;

    private PlayerPrefs() {
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("settings", 0);
    }

    private static int seekSeconds(Context context, String key) {
        int seconds = settings(context).getInt(key, DEFAULT_SEEK_SECONDS);
        switch (seconds) {
            case 5:
            case 10:
            case 15:
            case 30:
            case 60:
                return seconds;
            default:
                return DEFAULT_SEEK_SECONDS;
        }
    }

    public static int getRewindSeconds(Context context) {
        return seekSeconds(context, "seek_backward_seconds");
    }

    public static int getForwardSeconds(Context context) {
        return seekSeconds(context, "seek_forward_seconds");
    }

    public static int getCacheSizeMb(Context context) {
        return settings(context).getInt("video_buffer_mb", 0);
    }

    public static int getBufferSeconds(Context context) {
        return settings(context).getInt("video_buffer_seconds", 0);
    }
}
