package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

/**
 * Follows the default display's vsync: subclasses start and stop listening, keep the vsync
 * duration and the time of the last sampled frame (C.TIME_UNSET while unknown).
 */
public abstract class DisplayRefreshBase implements DisplayManager.DisplayListener {
    public final Choreographer choreographer;
    public final DisplayManager displayManager;
    public volatile long vsyncDurationNanos = -9223372036854775807L;
    public volatile long lastFrameTimeNanos = -9223372036854775807L;

    public DisplayRefreshBase(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
    }

    public abstract void onDisplayStarted();

    public abstract void onDisplayStopped();

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
