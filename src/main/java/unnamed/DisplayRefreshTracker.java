/*
 * Keeps the default display's vsync duration and a recent Choreographer frame time current while
 * active. onDisplayStarted registers for display changes and starts a self-rescheduling frame
 * callback. onDisplayChanged re-reads the refresh rate for display 0, and onDisplayStopped
 * unregisters and resets both values to the unknown marker.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

public final class DisplayRefreshTracker extends DisplayRefreshBase implements Choreographer.FrameCallback {

    public DisplayRefreshTracker(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    public final void onDisplayStarted() {
        displayManager.registerDisplayListener(this, EngineUtil.o(null));
        // Removing first keeps at most one pending frame callback when start runs more than once.
        choreographer.removeFrameCallback(this);
        choreographer.postFrameCallback(this);
        Display display = displayManager.getDisplay(0);
        // Marks the refresh duration as unknown
        long refreshNanos = -9223372036854775807L;
        if (display != null) {
            // Nanoseconds per refresh: at 60 Hz this is 1e9 / 60, truncated to 16666666.
            refreshNanos = (long) (1.0E9d / display.getRefreshRate());
        } else {
            MediaUtils.logWarning("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        }
        this.vsyncDurationNanos = refreshNanos;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        this.lastFrameTimeNanos = frameTimeNanos;
        choreographer.removeFrameCallback(this);
        // Re-posts itself every 500 ms, so lastFrameTimeNanos is sampled about twice a second
        // rather than on every frame.
        choreographer.postFrameCallbackDelayed(this, 500L);
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Only display 0, the default display, affects the stored duration; changes on other
        // displays are ignored.
        if (displayId == 0) {
            this.choreographer.removeFrameCallback(this);
            Choreographer choreographer = this.choreographer;
            choreographer.postFrameCallback(this);
            Display display = this.displayManager.getDisplay(0);
            long refreshNanos = -9223372036854775807L;
            if (display != null) {
                refreshNanos = (long) (1.0E9d / display.getRefreshRate());
            } else {
                MediaUtils.logWarning("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            }
            this.vsyncDurationNanos = refreshNanos;
        }
    }

    @Override
    public final void onDisplayStopped() {
        displayManager.unregisterDisplayListener(this);
        choreographer.removeFrameCallback(this);
        lastFrameTimeNanos = -9223372036854775807L;
        vsyncDurationNanos = -9223372036854775807L;
    }
}
