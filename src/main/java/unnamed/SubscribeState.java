package unnamed;

/**
 * What a media subscription asked for, kept for the callback that runs once the request is
 * answered: the host, the item it was made for and the playback flags. kind tells the kind of
 * request (0 plays the requested items).
 */
public final class SubscribeState {
    public final int kind;
    public MediaSessionLegacyStub playerHost;
    public MediaItem2 mediaItem;
    public boolean playWhenReady;
    public boolean repeat;

    public SubscribeState(int kind) {
        this.kind = kind;
    }
}
