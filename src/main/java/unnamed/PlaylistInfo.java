package unnamed;

/** The state of a playlist header's playlist: active while it is the one handed to the audio service. */
public final class PlaylistInfo {
    public boolean active;

    public PlaylistInfo(boolean active) {
        this.active = active;
    }
}
