package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracks the media playlists of a multivariant playlist: an entry per playlist uri
 * (entriesByUri, which the range loader reads as trackMap), the locations that serve them, the
 * refresh in progress and the listeners told of load errors.
 */
public final class Playlist {
    public final HashMap entriesByUri;
    public final HashMap trackMap;
    public final ArrayList listeners;
    public final Object errorPolicy;
    public FrozenList locations;
    public FallbackTracker fallbackTracker;
    public Object pendingRefresh;

    public Playlist(Object errorPolicy) {
        this.errorPolicy = errorPolicy;
        this.entriesByUri = new HashMap();
        this.trackMap = this.entriesByUri;
        this.listeners = new ArrayList();
        this.locations = new FrozenList(new Object[0]);
    }

    public boolean isUriExcluded(Uri uri, long nowMs) {
        PlaylistEntry entry = (PlaylistEntry) this.entriesByUri.get(uri);
        return entry != null && nowMs < entry.excludeUntilMs;
    }

    public boolean isLocationExcluded(PlaylistLocation location, long nowMs) {
        return nowMs < location.excludeUntilMs;
    }
}
