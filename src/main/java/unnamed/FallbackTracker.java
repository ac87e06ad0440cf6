package unnamed;

import android.os.SystemClock;

/**
 * Tracks which location the playlists are loaded from while location fallback is enabled;
 * exclude sets the current location aside for a while.
 */
public final class FallbackTracker {
    public boolean enabled;
    public PlaylistLocation current;

    /** Returns false when there is no current location to exclude. */
    public boolean exclude(long durationMs) {
        PlaylistLocation location = this.current;
        if (location == null) {
            return false;
        }
        location.excludeUntilMs = SystemClock.elapsedRealtime() + durationMs;
        return true;
    }
}
