/*
 * Flags a player whose progress holds still for 600000 ms. While F() returns 2, z() is true and
 * q0() returns 0, each update compares period, window index, period index, position and buffered
 * amount with the last snapshot. A change stores a new snapshot, calls g(1) and posts message 1
 * with a 600000 ms delay. An update with no change 600000 ms or more after the snapshot sends
 * event 1003 carrying Message2(1, 600000). Outside that state, g(1) is called if tracking had
 * started, and started is cleared.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PlaybackPositionTracker {
    public long lastBufferedMs;
    public long lastPositionMs;
    public long lastRealtimeMs;
    public int lastPeriodIndex;
    public int lastWindowIndex;
    public Object lastPeriodId;
    public boolean started;

    public final Host holder;

    public PlaybackPositionTracker(Host holder) {
        this.holder = holder;
    }

    public final void update() {
        Host h = this.holder;
        Handler2 ph = h.handler;
        BasePlayer player = h.player;
        boolean inPlaying = (player.F() == 2 && player.z() && player.q0() == 0);
        if (!inPlaying) {
            if (this.started) {
                ph.g(1);
            }
            this.started = false;
            return;
        }
        Timeline timeline = player.v0();
        Object periodId = timeline.p() ? null : timeline.l(player.O());
        int windowIndex = player.Y();
        int periodIndex = player.j0();
        long positionMs = player.b();
        long adPositionMs = player.R0();
        // Both values are clamped at 0: with b()=5000 and R0()=1000 the base is 4000, and s()=9000
        // then gives bufferedMs 5000.
        long positionWithAdsMs = Math.max(0L, positionMs - adPositionMs);
        long bufferedMs = Math.max(0L, player.s() - positionWithAdsMs);
        if (periodId != null && windowIndex == -1) {
            positionMs -= EngineUtil.h0(timeline.g(periodId, h.period).positionInWindowUs);
        }
        h.clock.getClass();
        long realtimeMs = SystemClock.elapsedRealtime();
        // While started is false, the first update in the state always takes a snapshot.
        boolean changed = !this.started
                || !Objects.equals(periodId, this.lastPeriodId)
                || windowIndex != this.lastWindowIndex
                || periodIndex != this.lastPeriodIndex
                || positionMs != this.lastPositionMs
                || bufferedMs != this.lastBufferedMs;
        if (changed) {
            this.started = true;
            this.lastRealtimeMs = realtimeMs;
            this.lastPeriodId = periodId;
            this.lastWindowIndex = windowIndex;
            this.lastPeriodIndex = periodIndex;
            this.lastPositionMs = positionMs;
            this.lastBufferedMs = bufferedMs;
            ph.g(1);
            ph.a.sendEmptyMessageDelayed(1, 600000L);
            return;
        }
        long realtimeDiffMs = realtimeMs - this.lastRealtimeMs;
        // lastRealtimeMs stays put while nothing changes, so every further update past the limit
        // sends the event again.
        if (realtimeDiffMs >= 600000L) {
            EventSender sender = h.eventSender;
            Message2 timeout = new Message2(1, 600000);
            sender.j.send(new Event(2, timeout, 1003));
        }
    }
}
