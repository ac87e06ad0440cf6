package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The choices that the settings offer for the video buffer: its size in MiB and its length in
 * seconds, each with 0 first, which leaves the value to the player (as PlayerPrefs reads them),
 * the labels they are shown with, and the saved values.
 */
public final class OptionLists {
    public static final List BUFFER_SIZES = CollectionUtils.listOf(0, 32, 64, 128, 256, 512);
    public static final List BUFFER_DURATIONS = CollectionUtils.listOf(0, 15, 30, 60, 120, 300);

    private OptionLists() {
    }

    public static String formatSize(int mb) {
        return mb == 0 ? "自动" : mb + " MB";
    }

    public static String formatDuration(int seconds) {
        if (seconds == 0) {
            return "自动";
        }
        return seconds < 60 ? seconds + " 秒" : seconds / 60 + " 分钟";
    }

    public static int bufferSize(Context context) {
        return PlayerPrefs.getCacheSizeMb(context);
    }

    public static int bufferDuration(Context context) {
        return PlayerPrefs.getBufferSeconds(context);
    }
}
