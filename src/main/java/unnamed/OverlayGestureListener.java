package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The taps of a GestureOverlay that did not become a drag: a single tap toggles the controls, a
 * double tap seeks back (left half) or forward (right half) by the overlay's seconds, and a long
 * press starts a hold when holds are on.
 */
public final class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GestureOverlay overlay;

    public OverlayGestureListener(GestureOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        this.overlay.tapVideo.invoke();
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        GestureOverlay overlay = this.overlay;
        if (!overlay.enabledGestures) {
            return false;
        }
        int seconds = e.getX() < overlay.getWidth() * 0.5F ? -overlay.backwardSeconds : overlay.forwardSeconds;
        overlay.doubleTapVideo.invoke(seconds);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        GestureOverlay overlay = this.overlay;
        if (overlay.enabledGestures && overlay.holdGestures && overlay.mode == GestureMode.NONE
                && (Boolean) overlay.beginHold.invoke()) {
            overlay.longPressed = true;
            overlay.mode = GestureMode.HOLD;
        }
    }
}
