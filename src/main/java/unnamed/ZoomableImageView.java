/*
 * Image view that fits its drawable to the view and lets the user zoom it with two fingers and
 * drag it, applying both through an image matrix. zoomAt and one-finger drags in onTouchEvent
 * change the scale and offset fields. updateMatrix then clamps the offsets and rebuilds the
 * matrix. onDraw resets zoom and pan whenever the drawable or the view size changes. While a touch
 * is down, the parent is asked not to intercept events.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

import dev.belsara.app.ArtworkActivity;

/**
 * Изображение с pinch-zoom и перетаскиванием, которые применяются через матрицу.
 */
public final class ZoomableImageView extends ImageView {

    // ── Зум ──
    public float scale = 1f;

    // ── Трансляции ──
    public float offsetX;
    /**
     * Offsets are view pixels from the centered position. updateMatrix clamps each one to half the
     * overflow on its axis, so they stay 0 while the image fits.
     */
    public float offsetY;

    // ── Touch ──
    public float lastTouchX, lastTouchY;

    // ── Жесты ──
    public final ScaleGestureDetector scaleDetector;
    /**
     * Both detectors are fed every event in onTouchEvent before the view's own drag handling.
     */
    public final GestureDetector gestureDetector;

    public Callback2 onHorizontalSwipe;

    // ── Кеш последнего отрисованного состояния ──
    public Drawable lastDrawable;
    /**
     * Together with lastDrawable, this records what the previous onDraw saw; a change in any of
     * the three resets zoom and pan.
     */
    public int lastViewWidth;
    public int lastViewHeight;

    /**
     * Reused on every update; reset() clears it before it is rebuilt.
     */
    public final Matrix imageMatrix = new Matrix();

    public ZoomableImageView(ArtworkActivity ctx) {
        super(ctx);
        scaleDetector = new ScaleGestureDetector(ctx, new ScaleListener(this));
        gestureDetector = new GestureDetector(ctx, new ArtworkGestureListener(this, ctx));
        // The MATRIX scale type makes ImageView draw through the image matrix instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        setClickable(true);
    }

    // ── Public API ──

    public final void setOnHorizontalSwipe(Callback2 callback2) {
        onHorizontalSwipe = callback2;
    }

    public final Callback2 getOnHorizontalSwipe() {
        return onHorizontalSwipe;
    }

    // ── Зум ──

    public final void zoomAt(float newScale, float focusX, float focusY) {
        // Keeps the image point under the focus fixed. For example, with width 1000, focusX 700,
        // offsetX 0 and scale going from 1 to 2: offsetX = 700 - 500 - (200 - 0) * 2 = -200,
        // before updateMatrix clamps it. scale must be non-zero for the ratio.
        float ratio = newScale / scale;
        offsetX = focusX - (getWidth() / 2f) - ((focusX - getWidth() / 2f) - offsetX) * ratio;
        offsetY = focusY - (getHeight() / 2f) - ((focusY - getHeight() / 2f) - offsetY) * ratio;
        scale = newScale;
        updateMatrix();
    }

    // ── Matrix ──

    public final void updateMatrix() {
        Drawable d = getDrawable();
        // With no sized drawable or no view size yet, it returns without clamping the offsets or
        // changing the matrix.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) return;

        // fitScale is the largest uniform scale that shows the whole image; scale multiplies it,
        // so scale 1 means fitted.
        float fitScale = Math.min(
                (float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight()
        );

        float scaledW = d.getIntrinsicWidth() * fitScale * scale;
        float scaledH = d.getIntrinsicHeight() * fitScale * scale;

        // For example, a 1600 px scaled width in a 1000 px view allows offsetX in [-300, 300]; an
        // image narrower than the view allows only 0.
        float maxOffsetX = Math.max(0, (scaledW - getWidth()) / 2f);
        float maxOffsetY = Math.max(0, (scaledH - getHeight()) / 2f);
        offsetX = AppUtils.coerceInFloat(offsetX, -maxOffsetX, maxOffsetX);
        offsetY = AppUtils.coerceInFloat(offsetY, -maxOffsetY, maxOffsetY);

        imageMatrix.reset();
        imageMatrix.postScale(fitScale * scale, fitScale * scale);
        // Centers the scaled image, then shifts it by the clamped offset; this translation is
        // applied after the scale.
        imageMatrix.postTranslate(
                (getWidth() - scaledW) / 2f + offsetX,
                (getHeight() - scaledH) / 2f + offsetY
        );
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable currentDrawable = getDrawable();
        int w = getWidth(), h = getHeight();
        // Drawables are compared by reference, so a new instance with the same content still
        // resets zoom and pan.
        if (currentDrawable != lastDrawable || w != lastViewWidth || h != lastViewHeight) {
            lastDrawable = currentDrawable;
            lastViewWidth = w;
            lastViewHeight = h;
            scale = 1f;
            offsetX = 0f;
            offsetY = 0f;
            updateMatrix();
        }
        super.onDraw(canvas);
    }

    // ── Touch ──

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                // Keeps a parent container from taking over the gesture until up or cancel.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            }
            case MotionEvent.ACTION_MOVE -> {
                // Pans only while zoomed in, with one finger and no pinch in progress; at scale 1
                // drags are ignored.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                    offsetX += event.getX() - lastTouchX;
                    offsetY += event.getY() - lastTouchY;
                    updateMatrix();
                }
                // The last position is updated on every move, even when not panning, so a pan that
                // starts after a pinch measures from the latest point and does not jump.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Consumes every event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
