package unnamed;

/** Hands one load start, with its retry count, to a media source event listener. */
public final class i81 implements Action2 {
    public final ac0 dispatcher;
    public final RequestSpec loadEventInfo;
    public final k41 mediaLoadData;
    public final int retryCount;

    public i81(ac0 dispatcher, RequestSpec loadEventInfo, k41 mediaLoadData, int retryCount) {
        this.dispatcher = dispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.retryCount = retryCount;
    }

    @Override
    public final void accept(Object listener) {
        ((l81) listener).T(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadEventInfo, mediaLoadData, retryCount);
    }
}
