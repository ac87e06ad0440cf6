/*
 * Touch handling runs as one gesture at a time, kept in tracker, downY, startTranslation and
 * dragging. DOWN stops any slide and records where the finger and sheet started. MOVE turns into a
 * drag only past the touch slop, then moves the panel and refreshes the dim. UP or CANCEL reads
 * the fling velocity and either dismisses or slides the panel back to offset 0. Nothing is handled
 * while the sheet is dismissing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags a SheetDialog down by its handle and header. On release the sheet is dismissed when it
 * was pulled past a quarter of its height or flung down faster than 1000dp/s, and otherwise
 * slides back up. A touch that never became a drag is a click.
 */
public final class SheetTouchListener implements View.OnTouchListener {
    public final SheetDialog sheet;
    public final byte kind;
    /**
     * Obtained on DOWN and recycled and nulled on UP or CANCEL, so it is null between gestures;
     * MOVE and UP check for null in case DOWN was never seen.
     */
    private VelocityTracker tracker;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SheetTouchListener(SheetDialog sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SheetDialog sheet = this.sheet;
        // Returning false leaves the touch unconsumed, so a sheet on its way out cannot be dragged
        // back.
        if (sheet.dismissing) {
            return false;
        }
        View panel = sheet.sheetView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ValueAnimator animator = sheet.slideAnimator;
                if (animator != null) {
                    // Stopping a running slide lets the finger catch the sheet mid-flight;
                    // startTranslation is read afterwards, so the drag continues from where the
                    // slide stopped.
                    animator.cancel();
                }
                this.tracker = VelocityTracker.obtain();
                this.tracker.addMovement(event);
                // Raw screen coordinates do not change when the panel itself is translated, so dy
                // stays true while the panel moves under the finger.
                this.downY = event.getRawY();
                this.startTranslation = panel.getTranslationY();
                this.dragging = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.tracker != null) {
                    this.tracker.addMovement(event);
                }
                float dy = event.getRawY() - this.downY;
                // Slop applies in both directions, so a small jitter (for example 3px against an
                // 8px slop) stays a tap.
                if (!this.dragging && Math.abs(dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    this.dragging = true;
                }
                if (this.dragging) {
                    // The clamp stops upward drags at the resting position: with a start of 0 and
                    // dy of -50, the translation stays 0.
                    panel.setTranslationY(Math.max(0.0F, this.startTranslation + dy));
                    sheet.updateDimAndMotion();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float velocity = 0.0F;
                VelocityTracker tracker = this.tracker;
                if (tracker != null) {
                    tracker.addMovement(event);
                    // An argument of 1000 gives pixels per second; a positive Y velocity means a
                    // downward fling.
                    tracker.computeCurrentVelocity(1000);
                    velocity = tracker.getYVelocity();
                    tracker.recycle();
                    this.tracker = null;
                }
                // A touch that never passed the slop counts as a click, but only on UP; a
                // cancelled tap does nothing.
                if (!this.dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                    return true;
                }
                this.dragging = false;
                float translation = panel.getTranslationY();
                // For an 800px panel the threshold is 200px of pull.
                boolean farEnough = translation > panel.getHeight() * 0.25F;
                // At a density of 2.0 the fling threshold is 2000px/s; upward flings are negative
                // and never qualify.
                boolean flung = velocity > AppHelpers.dpToPx(view.getContext(), 1000);
                // CANCEL always slides back, even past the threshold.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && (farEnough || flung)) {
                    sheet.dismissWithVelocity(velocity);
                } else {
                    sheet.animateSheetTo(0.0F, velocity, false);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
