/*
 * Carries a message for a player core and sends it to the core's event handler. deliver() may be
 * called only once per handle. If the core is released or its playback thread is dead, deliver()
 * logs a warning and wakes any threads waiting on this handle instead of sending.
 */
package unnamed;

import android.os.Looper;

public final class MessageHandle {
    public final PlayerCore player;
    public final ItemConsumer handler;
    public final Looper looper;
    public boolean delivered;
    public short messageType;
    public Object payload;

    public MessageHandle(PlayerCore player, ItemConsumer handler, RendererSet timeline, int index, Looper looper) {
        this.player = player;
        this.handler = handler;
        this.looper = looper;
    }

    public final synchronized void wakeWaiters(boolean isDelivered) {
        notifyAll();
    }

    public final void deliver() {
        ControlUtils.checkStateFlag(!delivered);
        delivered = true;
        PlayerCore core = player;
        if (core.released || !core.playbackThread.isAlive()) {
            Checks.logWarning("ExoPlayerImplInternal", "Ignoring messages sent after release.");
            wakeWaiters(false);
            return;
        }
        core.eventHandler.obtainMessage(14, this).sendToTarget();
    }
}
