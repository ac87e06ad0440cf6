package unnamed;

import android.util.Pair;

/** Relays a DRM session event without payload: kind 1 keys loaded, kind 0 session released. */
public final class DrmEventRelay implements Runnable {
    public final byte kind;
    public final MediaSourceEventRelay relay;
    public final Pair pair;

    public DrmEventRelay(MediaSourceEventRelay relay, Pair pair, byte kind) {
        this.kind = kind;
        this.relay = relay;
        this.pair = pair;
    }

    @Override
    public final void run() {
        relay.owner.listener.dispatchDrmEvent((Integer) pair.first, (MediaPeriodId) pair.second, null, kind);
    }
}
