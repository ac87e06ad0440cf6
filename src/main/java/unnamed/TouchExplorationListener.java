/*
 * Reacts when touch exploration turns on or off for a media view. Turning it on removes the view's
 * pending hideRunnable, so a scheduled hide does not fire. Turning it off clears the third flag
 * and then the second, only when the second is set, and then recomputes visibility.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final MediaView first;
    public final MutableBoolean second;
    public final MutableBoolean third;

    public TouchExplorationListener(MediaView mediaView, MutableBoolean flagHolder, MutableBoolean flagHolder2) {
        this.first = mediaView;
        this.second = flagHolder;
        this.third = flagHolder2;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean z) {
        MediaView mediaView = this.first;
        if (z) {
            mediaView.removeCallbacks(mediaView.hideRunnable);
            return;
        }
        if (this.second.value) {
            this.third.value = false;
            this.second.value = false;
        }
        mediaView.updateVisibility();
    }
}
