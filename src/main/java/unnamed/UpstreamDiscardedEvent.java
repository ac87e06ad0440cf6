/*
 * Captures a dispatcher, a period id and load data when built, so that accept can later hand them
 * to a listener. The dispatcher's window index is read at that call, not at construction.
 */
package unnamed;

/** Hands one upstream discard of a known period to a media source event listener. */
public final class UpstreamDiscardedEvent implements Action2 {
    public final byte kind;
    public final MediaSourceEventDispatcher dispatcher;
    public final MediaPeriodId mediaPeriodId;
    public final MediaLoadData mediaLoadData;

    public UpstreamDiscardedEvent(MediaSourceEventDispatcher dispatcher, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.mediaPeriodId = mediaPeriodId;
        this.mediaLoadData = mediaLoadData;
    }

    /**
     * The listener must be a MediaSourceEventListener, because any other object makes the cast
     * throw ClassCastException.
     */
    @Override
    public final void accept(Object listener) {
        ((MediaSourceEventListener) listener).n(dispatcher.windowIndex, mediaPeriodId, mediaLoadData);
    }
}
