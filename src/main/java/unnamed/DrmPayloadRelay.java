package unnamed;

import android.util.Pair;

/** Relays a DRM event with one payload: kind 13 key data, kind 14 a session manager error. */
public final class DrmPayloadRelay implements Runnable {
    public final byte kind;
    public final MediaSourceEventRelay relay;
    public final Pair pair;
    public final Object argument;

    public DrmPayloadRelay(MediaSourceEventRelay relay, Pair pair, Object argument, byte kind) {
        this.kind = kind;
        this.relay = relay;
        this.pair = pair;
        this.argument = argument;
    }

    @Override
    public final void run() {
        relay.owner.listener.dispatchDrmEvent((Integer) pair.first, (MediaPeriodId) pair.second, argument, kind);
    }
}
