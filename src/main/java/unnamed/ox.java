package unnamed;

/** Hands one upstream discard of a known period to a media source event listener. */
public final class ox implements Action2 {
    public final byte kind;
    public final ac0 dispatcher;
    public final g81 mediaPeriodId;
    public final k41 mediaLoadData;

    public ox(ac0 dispatcher, g81 mediaPeriodId, k41 mediaLoadData, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.mediaPeriodId = mediaPeriodId;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void accept(Object listener) {
        ((l81) listener).n(dispatcher.windowIndex, mediaPeriodId, mediaLoadData);
    }
}
