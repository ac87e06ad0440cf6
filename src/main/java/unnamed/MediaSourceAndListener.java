package unnamed;

/** A prepared child source of the playlist, with the caller and the event relay registered on it. */
public final class MediaSourceAndListener {
    public final BaseMediaSource mediaSource;
    public final PlayerEventListener caller;
    public final MediaSourceEventRelay eventListener;

    public MediaSourceAndListener(BaseMediaSource mediaSource, PlayerEventListener caller, MediaSourceEventRelay eventListener) {
        this.mediaSource = mediaSource;
        this.caller = caller;
        this.eventListener = eventListener;
    }
}
