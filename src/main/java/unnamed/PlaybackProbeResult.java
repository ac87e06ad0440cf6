package unnamed;

/**
 * The outcome of a playback probe: whether the stream got to play, and the player's error when
 * it failed with one (null otherwise).
 */
public final class PlaybackProbeResult {
    public final boolean playable;
    public final PlaybackError error;

    public PlaybackProbeResult(boolean playable, PlaybackError error) {
        this.playable = playable;
        this.error = error;
    }
}
