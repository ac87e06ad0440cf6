/*
 * Forwards Spatializer state callbacks to one Runnable: availability and enabled changes both run
 * it, and the spatializer and the new value are ignored.
 */
package unnamed;

import android.media.Spatializer;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    public final Runnable callback;

    public SpatializerStateListener(Runnable runnable) {
        this.callback = runnable;
    }

    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean z) {
        this.callback.run();
    }

    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean z) {
        this.callback.run();
    }
}
