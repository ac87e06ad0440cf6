package unnamed;

import android.util.Pair;

import java.io.IOException;

/** Relays a load error. */
public final class r41 implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final RequestSpec loadEventInfo;
    public final k41 mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;

    public r41(MediaSourceEventRelay relay, Pair pair, RequestSpec loadEventInfo, k41 mediaLoadData, IOException error, boolean wasCanceled) {
        this.relay = relay;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public final void run() {
        relay.owner.listener.dispatchLoadError((Integer) pair.first, (g81) pair.second, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
}
