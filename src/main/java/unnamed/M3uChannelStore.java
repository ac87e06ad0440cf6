/*
 * Reads saved channel data from the m3u_channels preferences file: the line chosen for a channel
 * and a comma-separated list of recent channels.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class M3uChannelStore {
    public final SharedPreferences preferences;

    public M3uChannelStore(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("m3u_channels", 0);
        // getClass() throws NullPointerException if no preferences object came back.
        sharedPreferences.getClass();
        this.preferences = sharedPreferences;
    }

    public final String getSavedLine(M3uChannelRef channel) {
        channel.getClass();
        // The key is "line:" plus the channel's buildKey(), and the result is null when nothing
        // was saved.
        return this.preferences.getString("line:".concat(channel.buildKey()), null);
    }

    public final ArrayList getRecentChannels() {
        String string = this.preferences.getString("recents", "");
        if (string == null) {
            string = "";
        }
        Iterable split = StringUtils2.split(string, new char[]{','}, 6);
        ArrayList arrayList = new ArrayList();
        for (Object obj : split) {
            Object recent = obj;
            // Zero-length pieces are dropped, so blank entries never reach the returned list.
            if (((String) recent).length() > 0) {
                arrayList.add(recent);
            }
        }
        return arrayList;
    }
}
