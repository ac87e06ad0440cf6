/*
 * A callback for an M3U source in MainActivity with two roles chosen by mode. Mode 0 receives the
 * refreshed source, clears the cached data kept under its m3u key, runs onDone and shows a toast
 * with the new channel count. Any other mode receives a chosen option index. For index 0 it
 * deletes the source, clears discovery_source if that named this source, then runs onDone.
 */
package unnamed;

import android.content.SharedPreferences;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

public final class PlaylistImportHandler implements Callback2 {
    public final byte mode;
    public final MainActivity activity;
    public final M3uSource source;
    public final Task onDone;

    public PlaylistImportHandler(MainActivity activity, M3uSource source, Task onDone, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.source = source;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj) {
        final Unit u = Unit.INSTANCE;
        switch (mode) {
            case 0:
                final M3uSource src = (M3uSource) obj;
                final int obj3 = MainActivity.ROW_SPACING_DP;
                src.getClass();
                // The cache key uses the id of the held source, while the toast's count comes from
                // the source passed in.
                final String id = source.id;
                activity.removeSourceData("m3u:" + id);
                onDone.run();
                activity.showToast("已更新 " + src.count + " 个频道");
                break;
            default:
                // Unboxing throws if obj is not an Integer; any index other than 0 does nothing.
                final int which = (int) obj;
                final int obj2 = MainActivity.ROW_SPACING_DP;
                if (which == 0) {
                    final String id2 = source.id;
                    activity.removeSourceData("m3u:" + id2);
                    // Cached data is removed before the source itself, both under the same id.
                    activity.removeSource(id2);
                    final boolean selected = Intrinsics.areEqual(activity.sharedPrefs().getString("discovery_source", ""), "m3u:" + id2);
                    if (selected) {
                        // The preference is reset to an empty string, so it no longer names the
                        // deleted source.
                        final Object editor = activity.sharedPrefs().edit().putString("discovery_source", "");
                        ((SharedPreferences.Editor) editor).apply();
                    }
                    onDone.run();
                    break;
                }
                break;
        }
        return u;
    }
}
