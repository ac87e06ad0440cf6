/*
 * Watches for a playback position that stops advancing while the player should be playing. Each
 * checkPosition call compares a snapshot of period uid, window index, sub index and position with
 * the previous one. A changed snapshot is stored, 2 is dispatched and message 2 is scheduled
 * timeoutMs later; an unchanged snapshot at least timeoutMs old sends event 1003 through the
 * host's event sender.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PositionWatcher {

    public final int timeoutMs;
    public final Host owner;
    public boolean pending;
    public long lastCheckTimeMs;
    public Object lastPeriodUid;
    public int lastWindowIndex;
    public int lastSubIndex;
    public long lastPositionMs;

    public PositionWatcher(Host owner, int timeoutMs) {
        this.owner = owner;
        this.timeoutMs = timeoutMs;
    }

    public final void checkPosition() {
        Host host = this.owner;
        Handler2 h = host.handler;
        BasePlayer mediaPlayer = host.player;
        // Ready, playing when ready and not suppressed: the position should be moving.
        boolean ready = mediaPlayer.F() == 3 && mediaPlayer.z() && mediaPlayer.q0() == 0;
        if (!ready) {
            // Leaving the ready state clears pending, dispatching 2 only if a check was in
            // progress.
            if (this.pending) {
                h.dispatch(2);
            }
            this.pending = false;
            return;
        }
        Timeline timeline = mediaPlayer.v0();
        Object obj = timeline.isEmpty() ? null : timeline.l(mediaPlayer.O());
        int windowIndex = mediaPlayer.Y();
        int subIndex = mediaPlayer.j0();
        long positionMs = mediaPlayer.b();
        // When a period uid exists and windowIndex is -1, the position becomes period-relative:
        // 65000 ms minus an offset of 60000000 us, converted to 60000 ms, leaves 5000.
        if (obj != null && windowIndex == -1) {
            long localTimeMs = Util.usToMs(timeline.g(obj, host.period).positionInWindowUs);
            positionMs -= localTimeMs;
        }
        host.clock.getClass();
        // Time comes from SystemClock.elapsedRealtime; host.clock is only null-checked.
        long now = SystemClock.elapsedRealtime();
        boolean wasPending = this.pending;
        int timeout = this.timeoutMs;
        if (wasPending && Objects.equals(obj, this.lastPeriodUid) && windowIndex == this.lastWindowIndex && subIndex == this.lastSubIndex && positionMs == this.lastPositionMs) {
            // Nothing moved since the last check: report only once the timeout has elapsed.
            if (now - this.lastCheckTimeMs < timeout) {
                return;
            }
            // lastCheckTimeMs is not updated here, so each later unchanged check sends the event
            // again; with timeout 5000 and a snapshot stored at 10000, a check at 14000 returns
            // and one at 15000 sends.
            EventSender eventSender = host.eventSender;
            Message2 loadingState = new Message2(2, timeout);
            Event event = new Event(2, loadingState, 1003);
            eventSender.eventHandler.send(event);
            return;
        }
        this.pending = true;
        this.lastCheckTimeMs = now;
        this.lastPeriodUid = obj;
        this.lastWindowIndex = windowIndex;
        this.lastSubIndex = subIndex;
        this.lastPositionMs = positionMs;
        h.dispatch(2);
        h.androidHandler.sendEmptyMessageDelayed(2, timeout);
    }
}
