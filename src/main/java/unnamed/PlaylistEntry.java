package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * One media playlist of the multivariant playlist. It is reached through each of the uris it has
 * at the locations that serve it (location.uris); entries holds a TrackEntry per such uri, made
 * under root. excludeUntilMs is the elapsed-realtime until which it is not to be chosen.
 */
public final class PlaylistEntry {
    public final Object root;
    public final PlaylistLocation location;
    public final HashMap entries;
    public long excludeUntilMs;
    public Object reason;

    public PlaylistEntry(Object root, PlaylistLocation location) {
        this.root = root;
        this.location = location;
        this.entries = new HashMap();
    }

    /**
     * Excludes this playlist for durationMs after a failure at uri. Returns false, excluding
     * nothing, when uri is not one of this playlist's uris.
     */
    public boolean excludeUri(Uri uri, long durationMs, Object reason) {
        if (!this.entries.containsKey(uri) && !this.location.uris.containsValue(uri)) {
            return false;
        }
        this.excludeUntilMs = SystemClock.elapsedRealtime() + durationMs;
        this.reason = reason;
        return true;
    }
}
