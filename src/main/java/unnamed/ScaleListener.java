package unnamed;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom for a ZoomableImageView: the scale follows the fingers around their focus, kept
 * between fitted (1) and five times that.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public static final float MAX_SCALE = 5f;

    public final ZoomableImageView view;

    public ScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float next = AppUtils.coerceInFloat(this.view.scale * detector.getScaleFactor(), 1f, MAX_SCALE);
        this.view.zoomAt(next, detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
