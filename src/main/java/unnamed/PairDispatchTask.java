/*
 * Forwards an Integer and MediaPeriodId pair plus MediaLoadData to the relay owner's listener:
 * kind 0 null-checks the period id and calls dispatchEvent, any other kind calls
 * dispatchEventAsync. A pair holding other types throws ClassCastException.
 */
package unnamed;

import android.util.Pair;

public final class PairDispatchTask implements Runnable { public final byte kind; public final MediaSourceEventRelay relay; public final Pair pair; public final MediaLoadData callback; public PairDispatchTask(MediaSourceEventRelay mediaSourceEventRelay, Pair pair, MediaLoadData callback, byte kind) { this.kind = kind; this.relay = mediaSourceEventRelay; this.pair = pair; this.callback = callback; }  @Override public final void run() { byte kind = this.kind; MediaLoadData callback = this.callback; Pair pair = this.pair; MediaSourceEventRelay mediaSourceEventRelay = this.relay; switch (kind) { case 0: PlaybackEventCollector dispatcher = mediaSourceEventRelay.owner.listener; int intValue = (Integer) pair.first; MediaPeriodId periodId = (MediaPeriodId) pair.second; periodId.getClass(); dispatcher.dispatchEvent(intValue, periodId, callback); return; default: mediaSourceEventRelay.owner.listener.dispatchEventAsync((Integer) pair.first, (MediaPeriodId) pair.second, callback); return; } } }
