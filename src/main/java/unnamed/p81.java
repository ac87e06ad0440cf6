package unnamed;

import android.util.Pair;

/** Relays the end of a load: kind 0 completed, kind 1 canceled. */
public final class p81 implements Runnable {
    public final byte kind;
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final RequestSpec loadEventInfo;
    public final k41 mediaLoadData;

    public p81(MediaSourceEventRelay relay, Pair pair, RequestSpec loadEventInfo, k41 mediaLoadData, byte kind) {
        this.kind = kind;
        this.relay = relay;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void run() {
        // The collector numbers completion 1 and cancellation 0.
        relay.owner.listener.dispatchLoadEnd((Integer) pair.first, (g81) pair.second, loadEventInfo, mediaLoadData, kind == 0 ? (byte) 1 : (byte) 0);
    }
}
