package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Checks and small builders used all over: null-safe equality, the failure of a property read
 * before it was set, one-element lists, a list built step by step, the recovery identity of a
 * played item, the diagnostics sheet of a failed load and edge-to-edge windows.
 */
public final class CoreHelpers {
    private CoreHelpers() {
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // A lateinit property read before it was set.
    public static void N(String propertyName) {
        StringUtils.throwUninitialized(propertyName);
    }

    // A read-only list holding just the value.
    public static List t(Object value) {
        return Collections.singletonList(value);
    }

    public static List singleItemList(Object value) {
        return t(value);
    }

    public static List listOf(Object value) {
        return t(value);
    }

    // A list to fill, then c() to finish it.
    public static MutableListBuilder j() {
        return new MutableListBuilder();
    }

    // The filled list as a read-only list.
    public static List c(List builder) {
        return Collections.unmodifiableList(new ArrayList(builder));
    }

    /**
     * What is needed to find a played item again after a restart: where it came from (kind and
     * source), the detail entry, the media key and the chosen episode. The episode comes as its
     * key in the groups; the identity records the group that holds it and its name. The source
     * line is filled in (copy$default) once playback picks it.
     */
    public static PlaybackRecoveryIdentity buildSourceDetail(String kind, String sourceId, MediaEntry entry, String mediaKey, EpisodeGroupList groups, String episode, String nativeEpisode) {
        for (WebRuleGroup group : groups.groups) {
            for (Object item : group.episodes) {
                if (((EpisodeEntry) item).value.equals(episode)) {
                    return new PlaybackRecoveryIdentity(kind, sourceId, entry.id, entry.link, entry.type, entry.title, mediaKey, group.title, ((EpisodeEntry) item).title, "", nativeEpisode, "");
                }
            }
        }
        return new PlaybackRecoveryIdentity(kind, sourceId, entry.id, entry.link, entry.type, entry.title, mediaKey, "", episode, "", nativeEpisode, "");
    }

    public static PlaybackRecoveryIdentity p(String kind, String sourceId, MediaEntry entry, String mediaKey, EpisodeGroupList groups, String episode, String nativeEpisode) {
        return buildSourceDetail(kind, sourceId, entry, mediaKey, groups, episode, nativeEpisode);
    }

    /**
     * The details of a failed load in a sheet: its title, the full diagnostic text (selectable)
     * and a button that copies that text to the clipboard.
     */
    public static void H(Context context, FetchGate gate) {
        SheetDialog dialog = new SheetDialog(context, gate.title, null, 12);
        TextView body = AppHelpers.createDefaultTextView(context, gate.toText(), 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        body.setTextIsSelectable(true);
        body.setPadding(AppHelpers.dpToPx(context, 6), 0, AppHelpers.dpToPx(context, 6), AppHelpers.dpToPx(context, 18));
        dialog.focusLayout.addView(body);
        ActionTask copy = new ActionTask(context, gate, (byte) 18);
        dialog.focusLayout.addView(AppHelpers.createActionButton(context, "复制诊断", true, copy::invoke), new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 48)));
        dialog.show();
    }

    // The window draws behind the status and navigation bars; the views apply the insets.
    public static void setEdgeToEdge(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
