package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * One location (for example a CDN) that serves the playlists: its uri, and the playlist uri it
 * serves for each key. excludeUntilMs is the elapsed-realtime until which it is not to be used.
 */
public final class PlaylistLocation {
    public final Uri baseUri;
    public final Map uris;
    public long excludeUntilMs;

    public PlaylistLocation(Uri baseUri, Map uris) {
        this.baseUri = baseUri;
        this.uris = uris;
    }

    public Uri uri() {
        return this.baseUri;
    }
}
