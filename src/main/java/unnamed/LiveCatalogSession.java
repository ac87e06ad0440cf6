/*
 * Value holder that pairs a playlist selection with a map of requests; equality, the hash and the
 * text form are all derived from both fields.
 */
package unnamed;

import java.util.Map;

public final class LiveCatalogSession {
    public final PlaylistSelection playback;
    public final Map requests;

    public LiveCatalogSession(PlaylistSelection playback, Map requests) {
        this.playback = playback;
        this.requests = requests;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LiveCatalogSession)) return false;
        LiveCatalogSession that = (LiveCatalogSession) other;
        return Intrinsics.areEqual(this.playback, that.playback)
                && Intrinsics.areEqual(this.requests, that.requests);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields directly, so it needs both to be non-null, even though
        // equals accepts nulls through areEqual.
        return (playback.hashCode() * 31) + requests.hashCode();
    }

    @Override
    public final String toString() {
        return "LiveCatalogSession(playback=" + playback + ", requests=" + requests + ")";
    }
}
