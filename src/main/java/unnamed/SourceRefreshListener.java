package unnamed;

/** Hears that a media source has a new timeline. */
public interface SourceRefreshListener {
    void onPlayerEvent(BaseMediaSource source, RendererSet timeline);
}
