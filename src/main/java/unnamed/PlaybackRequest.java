package unnamed;

/**
 * What the player is asked to open: the live source (its id) and the channel in it (its
 * identity), as stored for resuming playback.
 */
public final class PlaybackRequest {
    public final String id;
    public final String identity;

    public PlaybackRequest(String id, String identity) {
        this.id = id;
        this.identity = identity;
    }

    @Override
    public String toString() {
        return "PlaybackRequest(id=" + id + ", identity=" + identity + ')';
    }
}
