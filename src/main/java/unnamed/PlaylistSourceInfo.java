package unnamed;

/** A playlist entry as a playlist timeline sees it: its uid (getValue) and its timeline. */
public interface PlaylistSourceInfo {
    Object getValue();

    RendererSet getTrack();
}
