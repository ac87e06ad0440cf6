package unnamed;

import android.os.Build;
import android.util.Log;
import android.view.Surface;

/**
 * The frame rate of the media shown on a surface. apply hands it to the surface as a hint, so the
 * display can pick a matching refresh rate; -1 means the rate is unknown.
 */
public final class PlaybackRate {
    public Surface surface;
    public float rate = -1.0F;
    // The hint last given to the surface; 0 clears it.
    public float appliedRate;

    /**
     * Gives the rate to the surface when it differs from the last hint, or always when force is
     * set. Surface.setFrameRate needs API 30.
     */
    public final void apply(boolean force) {
        Surface surface = this.surface;
        if (Build.VERSION.SDK_INT < 30 || surface == null) {
            return;
        }
        float hint = this.rate == -1.0F ? 0.0F : this.rate;
        if (!force && hint == this.appliedRate) {
            return;
        }
        this.appliedRate = hint;
        try {
            surface.setFrameRate(hint, hint == 0.0F ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT : Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
        } catch (IllegalStateException e) {
            // A released surface refuses the hint; the next surface gets it.
            Log.e("PlaybackRate", "Failed to call Surface.setFrameRate", e);
        }
    }
}
