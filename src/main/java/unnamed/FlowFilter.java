package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;

/**
 * One-argument functions picked by kind:
 * 5 reads the stored live source list (m3u/sources.json, as PlaylistSourceStore writes it);
 * 9 keeps the play addresses of a page as they are;
 * 11 turns a live channel into its play lines, each paired with the channel, for the line check;
 * 12 is the line check result sheet's row action, which only shows information;
 * 17 writes a header as "Name: value" for mpv;
 * 22 reads the stored module registry (library/modules.json) as JSON objects;
 * 23 steps from an exception to its cause.
 */
public final class FlowFilter implements Callback2 {
    public final byte kind;

    public FlowFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 5:
                return readSources((String) value);
            case 11: {
                M3uChannelRef ref = (M3uChannelRef) value;
                ArrayList lines = new ArrayList();
                for (Object line : ref.channel.streams) {
                    lines.add(new Pair(ref, line));
                }
                return lines.iterator();
            }
            case 12:
                return kotlin.Unit.INSTANCE;
            case 17: {
                Map.Entry header = (Map.Entry) value;
                return header.getKey() + ": " + header.getValue();
            }
            case 22:
                return readObjects((String) value);
            case 23:
                return ((Throwable) value).getCause();
            default:
                return value;
        }
    }

    private static ArrayList readSources(String text) {
        try {
            JSONArray array = new JSONArray(text);
            ArrayList sources = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                JSONArray groupArray = json.optJSONArray("groups");
                List groups = new ArrayList();
                if (groupArray != null) {
                    for (int g = 0; g < groupArray.length(); g++) {
                        groups.add(groupArray.getString(g));
                    }
                }
                sources.add(new M3uSource(
                        json.getString("id"),
                        json.getString("title"),
                        json.getString("url"),
                        groups,
                        json.optInt("count"),
                        json.optString("userAgent", ""),
                        json.optString("playlistGuideUrl", ""),
                        json.optString("customGuideUrl", ""),
                        json.optBoolean("xtream"),
                        json.optString("xtreamZone", ""),
                        json.optLong("updatedAt"),
                        json.optBoolean("autoRefresh")));
            }
            return sources;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static ArrayList readObjects(String text) {
        try {
            JSONArray array = new JSONArray(text);
            ArrayList objects = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                objects.add(array.getJSONObject(i));
            }
            return objects;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
