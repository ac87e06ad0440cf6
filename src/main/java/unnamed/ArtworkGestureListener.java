/*
 * Turns touch gestures on a zoomable image into zoom changes, swipe callbacks and clicks. A
 * GestureDetector delivers events to this listener. A double tap toggles zoom around the touch
 * point. A horizontal fling at roughly unzoomed scale reports a direction to the view's swipe
 * callback. A single tap is passed on as a view click. The activity is used only to convert the
 * 50dp fling distance to pixels.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import dev.belsara.app.ArtworkActivity;

public final class ArtworkGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ArtworkActivity activity;
    public final ZoomableImageView zoomView;

    public ArtworkGestureListener(ZoomableImageView zoomableImageView, ArtworkActivity artworkActivity) {
        this.zoomView = zoomableImageView;
        this.activity = artworkActivity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        motionEvent.getClass();
        ZoomableImageView zoomableImageView = this.zoomView;
        // Above scale 1.2 a double tap zooms back to 1.0, otherwise it zooms to 2.5, centred on
        // the tap. For example, scale 1.0 goes to 2.5 and scale 2.5 goes back to 1.0.
        zoomableImageView.zoomAt(zoomableImageView.scale > 1.2f ? 1.0f : 2.5f, motionEvent.getX(), motionEvent.getY());
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        motionEvent.getClass();
        // Returning true from onDown is what makes GestureDetector keep delivering the rest of the
        // gesture, such as flings and taps.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (motionEvent == null) {
            // The framework can pass a null starting event, and then there is no start position to
            // measure from.
            return false;
        }
        ZoomableImageView zoomableImageView = this.zoomView;
        // The fling is ignored when the image is zoomed past 1.01, when horizontal travel is at
        // most 50dp, when vertical speed is at least the horizontal speed, or when no swipe
        // callback is set.
        if (zoomableImageView.scale > 1.01f || Math.abs(motionEvent2.getX() - motionEvent.getX()) <= AppHelpers.dpToPx(this.activity, 50) || Math.abs(f) <= Math.abs(f2)
                || zoomableImageView.getOnHorizontalSwipe() == null) {
            return false;
        }
        Callback2 onHorizontalSwipe = zoomableImageView.getOnHorizontalSwipe();
        if (onHorizontalSwipe != null) {
            // Finger movement to the left (end x below start x) reports 1, and movement to the
            // right reports -1.
            onHorizontalSwipe.invoke(Integer.valueOf(motionEvent2.getX() < motionEvent.getX() ? 1 : -1));
        }
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        motionEvent.getClass();
        this.zoomView.performClick();
        return true;
    }
}
