/*
 * Hands one load error to the listener behind a MediaSourceEventRelay, taking the window index and
 * period id from pair and passing on the error and wasCanceled unchanged.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

/** Relays a load error. */
public final class LoadErrorRelay implements Runnable {
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final RequestSpec loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;

    public LoadErrorRelay(MediaSourceEventRelay relay, Pair pair, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.relay = relay;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public final void run() {
        // pair.first must be an Integer and pair.second a MediaPeriodId, or the casts throw
        // ClassCastException when the task runs.
        relay.owner.listener.dispatchLoadError((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
}
