package unnamed;

import android.util.Pair;

/** Relays a DRM event with an int: kind 2 session acquired, with the session state. */
public final class DrmSessionAcquiredRelay implements Runnable {
    public final byte kind;
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final int value;

    public DrmSessionAcquiredRelay(MediaSourceEventRelay relay, Pair pair, int value, byte kind) {
        this.kind = kind;
        this.relay = relay;
        this.pair = pair;
        this.value = value;
    }

    @Override
    public final void run() {
        relay.owner.listener.dispatchDrmEvent((Integer) pair.first, (MediaPeriodId) pair.second, value, kind);
    }
}
