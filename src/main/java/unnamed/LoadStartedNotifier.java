/*
 * Stores one load's request, load data and retry count when built; accept then reads the
 * dispatcher's current window index and media period id and passes all five values to the
 * listener's T method.
 */
package unnamed;

/** Hands one load start, with its retry count, to a media source event listener. */
public final class LoadStartedNotifier implements Action2 {
    public final MediaSourceEventDispatcher dispatcher;
    public final RequestSpec loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final int retryCount;

    public LoadStartedNotifier(MediaSourceEventDispatcher dispatcher, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        this.dispatcher = dispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.retryCount = retryCount;
    }

    /**
     * The listener must be a MediaSourceEventListener, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object listener) {
        ((MediaSourceEventListener) listener).T(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadEventInfo, mediaLoadData, retryCount);
    }
}
