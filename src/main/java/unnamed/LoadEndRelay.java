/*
 * Hands one finished load to the listener behind a MediaSourceEventRelay, taking the window index
 * and period id from pair and turning its own kind into the listener's completion flag.
 */
package unnamed;

import android.util.Pair;

/** Relays the end of a load: kind 0 completed, kind 1 canceled. */
public final class LoadEndRelay implements Runnable {
    public final byte kind;
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final RequestSpec loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public LoadEndRelay(MediaSourceEventRelay relay, Pair pair, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, byte kind) {
        this.kind = kind;
        this.relay = relay;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    /**
     * For example, kind 0 reaches dispatchLoadEnd as 1, and kind 1 or any other value as 0.
     */
    @Override
    public final void run() {
        // The collector numbers completion 1 and cancellation 0.
        relay.owner.listener.dispatchLoadEnd((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData, kind == 0 ? (byte) 1 : (byte) 0);
    }
}
