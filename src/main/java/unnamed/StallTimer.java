/*
 * Detects a player held in one status for ten minutes. A check qualifies while the delegate runs,
 * its playback state is neither 1 nor 4, and its status is neither 0 nor 1. The first qualifying
 * check records the time and status and schedules handler message 4 for 600000 ms later. A later
 * check with the same status after that long sends event 1003 carrying Message2(4, 600000). Any
 * other condition cancels message 4 and stops tracking.
 */
package unnamed;

import android.os.SystemClock;

public final class StallTimer {
    public final Object host;
    public long lastReportedAt;
    public int lastStatus;
    public boolean tracking;

    public StallTimer(Player host, long elapsed, int status) {
        this.host = host;
        this.lastReportedAt = elapsed;
        this.lastStatus = status;
        // Tracking goes on from elapsed only while the player is still held in that status.
        this.tracking = host.delegate != null && host.delegate.isRunning() && host.delegate.getStatusCode() == status;
    }

    // Check and report stall
    public void check() {
        Player player = (Player) host;
        Handler2 handler = player.handler;
        PlayerDelegate delegate = player.delegate;
        int status = delegate.getStatusCode();

        if (delegate.isRunning() && delegate.getPlaybackState() != 1 && delegate.getPlaybackState() != 4 && status != 0 && status != 1) {
            player.clock.getClass();
            long now = SystemClock.elapsedRealtime();

            // A changed status restarts the window: if status 5 has been tracked since 0 and
            // status 6 is seen at 300000, lastReportedAt becomes 300000.
            if (tracking && this.lastStatus == status) {
                // lastReportedAt is not advanced here, so every later check repeats the event
                // until the status changes or tracking stops.
                if (now - this.lastReportedAt >= 600000L) {
                    EventSender eventSender = player.eventSender;
                    Message2 message2 = new Message2(4, 600000);
                    eventSender.sink.send(new Event(2, message2, 1003));
                }
                return;
            }

            this.tracking = true;
            this.lastReportedAt = now;
            this.lastStatus = status;
            // Removing first leaves a single pending message 4.
            handler.remove(4);
            handler.delegate.sendEmptyMessageDelayed(4, 600000L);
            return;
        }

        if (tracking) {
            handler.remove(4);
        }
        this.tracking = false;
    }

    /**
     * tracking starts false, so the first qualifying check opens a window.
     */
    public StallTimer(Player host) {
        this.host = host;
    }
}
