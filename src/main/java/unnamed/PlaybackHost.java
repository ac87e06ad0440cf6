package unnamed;

/**
 * The playback host that PendingLoadTracker keeps as its source.
 */
public interface PlaybackHost {
}
