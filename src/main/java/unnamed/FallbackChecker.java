package unnamed;

/**
 * What a failed load could fall back to: type 1 another location, type 2 another track (here a
 * playlist uri). A fallback exists while more than one of its kind is not excluded. fallbackFirst
 * has track fallback tried before location fallback.
 */
public final class FallbackChecker {
    public final boolean fallbackFirst;
    public final int trackCount;
    public final int excludedTracks;
    public final int locationCount;
    public final int excludedLocations;

    public FallbackChecker(boolean fallbackFirst, int trackCount, int excludedTracks, int locationCount, int excludedLocations) {
        this.fallbackFirst = fallbackFirst;
        this.trackCount = trackCount;
        this.excludedTracks = excludedTracks;
        this.locationCount = locationCount;
        this.excludedLocations = excludedLocations;
    }

    public boolean isAvailable(int type) {
        if (type == 1) {
            return this.locationCount - this.excludedLocations > 1;
        }
        return type == 2 && this.trackCount - this.excludedTracks > 1;
    }
}
