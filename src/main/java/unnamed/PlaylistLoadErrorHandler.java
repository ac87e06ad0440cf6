/*
 * Handles a load error for a URI. It counts how many URIs in that entry's location are currently
 * excluded and how many playlist locations are excluded, then passes the counts to
 * RetryPolicy.decideRetry. It applies the returned decision by excluding either through the
 * fallback tracker or the failing URI, and returns whether that succeeded. Nothing happens while a
 * refresh is pending. release unregisters this handler from the playlist's listeners.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;

public final class PlaylistLoadErrorHandler implements LoadErrorHandler {
    public final Playlist playlist;

    public PlaylistLoadErrorHandler(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override // unnamed.LoadErrorHandler
    public final boolean onLoadError(Uri uri, CacheBuilder cacheBuilder, boolean z) {
        Playlist playlist = this.playlist;
        HashMap entriesByUri = playlist.entriesByUri;
        // While a refresh is pending, errors are not counted and false is returned.
        if (playlist.pendingRefresh == null) {
            FallbackTracker tracker = playlist.fallbackTracker;
            boolean trackingLocations;
            // An enabled fallback tracker switches location counting to URI exclusion and allows a
            // tracker exclusion below.
            if (tracker != null && tracker.enabled) {
                trackingLocations = true;
            } else {
                trackingLocations = false;
            }
            // One clock reading is used for every exclusion check, so all counts refer to the same
            // instant.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            PlaylistEntry entry = (PlaylistEntry) entriesByUri.get(uri);
            // The failing URI must have an entry in entriesByUri; otherwise reading its location
            // throws NullPointerException.
            PlaylistLocation location = entry.location;
            int uriCount = location.uris.size();
            Iterator iterator = FrozenList.copyOf(location.uris.values()).frozenIterator();
            int excludedUris = 0;
            while (iterator.hasNext()) {
                if (playlist.isUriExcluded((Uri) iterator.next(), elapsedRealtime)) {
                    excludedUris++;
                }
            }
            int locationCount = playlist.locations.size();
            FrozenListIterator locationIterator = playlist.locations.listIterator(0);
            int excludedLocations = 0;
            while (locationIterator.hasNext()) {
                PlaylistLocation candidate = (PlaylistLocation) locationIterator.next();
                // In tracking mode a location counts as excluded by its URI; otherwise by the
                // location-level check.
                if (trackingLocations ? playlist.isUriExcluded(candidate.uri(), elapsedRealtime) : playlist.isLocationExcluded(candidate, elapsedRealtime)) {
                    excludedLocations++;
                }
            }
            FallbackChecker counts = new FallbackChecker(trackingLocations, uriCount, excludedUris, locationCount, excludedLocations);
            // getClass() throws NullPointerException if errorPolicy is null, before the static
            // decideRetry call.
            playlist.errorPolicy.getClass();
            SizeSpec choice = RetryPolicy.decideRetry(counts, cacheBuilder);
            if (choice != null) {
                long durationMs = choice.length;
                // A tracking-mode decision with flags 1 goes to the fallback tracker. Any other
                // decision excludes the failing URI for choice.length.
                if (trackingLocations && choice.flags == 1) {
                    return playlist.fallbackTracker.exclude(durationMs);
                }
                // The entry is looked up again; if it is missing, nothing is excluded and false is
                // returned.
                PlaylistEntry current = (PlaylistEntry) entriesByUri.get(uri);
                if (current != null) {
                    return current.excludeUri(uri, durationMs, null);
                }
            }
        }
        return false;
    }

    @Override // unnamed.LoadErrorHandler
    public final void release() {
        this.playlist.listeners.remove(this);
    }
}
