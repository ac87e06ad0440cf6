/*
 * Spins a view by one full turn every 24 seconds, linearly and without end, while three things
 * hold: wantsAnimation is set, the view is attached to a visible window, and TransitionHelper
 * reports animations enabled. When any of these fails, the rotation pauses. The constructor
 * registers for attach events, so attaching re-runs updateAnimation and detaching pauses. Setting
 * wantsAnimation does nothing by itself; updateAnimation must be called afterwards.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class RotatingViewAnimator implements View.OnAttachStateChangeListener {
    public ObjectAnimator rotationAnimator;

    public boolean wantsAnimation;

    public final View view;

    public RotatingViewAnimator(View view) {
        // Throws NullPointerException for a null view before the listener is registered.
        view.getClass();
        this.view = view;
        view.addOnAttachStateChangeListener(this);
    }

    public final void updateAnimation() {
        if (this.wantsAnimation) {
            View container = this.view;
            if (container.isAttachedToWindow()
                    && container.getWindowVisibility() == 0) {
                Snapshot snapshot = TransitionHelper.sharedSnapshot;
                Context context = container.getContext();
                context.getClass();
                boolean enabled = TransitionHelper.areAnimationsEnabled(context);
                if (enabled) {
                    ObjectAnimator animator = this.rotationAnimator;
                    if (animator == null) {
                        // Starting from the current angle avoids a jump: at 45 degrees the
                        // animation runs from 45 to 405.
                        float from = container.getRotation();
                        float to = from + 360.0f;
                        animator = ObjectAnimator.ofFloat(container, View.ROTATION, from, to);
                        animator.setDuration(24000L);
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.start();
                        this.rotationAnimator = animator;
                        return;
                    }
                    // A running animator is left alone, and a paused one resumes from the angle
                    // where it stopped.
                    if (animator.isPaused()) {
                        animator.resume();
                        return;
                    }
                    return;
                }
            }
        }
        // Reached when any condition fails; pausing keeps the current angle, and with no animator
        // yet there is nothing to stop.
        ObjectAnimator animator = this.rotationAnimator;
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        v.getClass();
        this.updateAnimation();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        v.getClass();
        ObjectAnimator animator = this.rotationAnimator;
        if (animator != null) {
            animator.pause();
        }
    }
}
