/*
 * Wraps a RecyclerView with pull-to-refresh. A downward drag that begins with the list at its top
 * shows an indicator that follows the finger, and releasing past the trigger distance starts
 * refreshing and calls the listener. onInterceptTouchEvent decides whether to take the gesture,
 * then onTouchEvent moves the indicator and finishes the gesture. offset drives the indicator's
 * position, alpha and visibility through updateOffset, and settle animates offset toward a target.
 * Refreshing ends only when a caller passes false to setRefreshing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class PullRefreshLayout extends FrameLayout {
    public final RecyclerView recyclerView;
    public final byte pullOffsetDp;
    public final Task refreshListener;
    public final int touchSlop;
    /**
     * Pull distance of 64dp, in pixels, needed to trigger a refresh; it is also the resting offset
     * while refreshing.
     */
    public final float triggerDistance;
    public final FrameLayout container;
    public final ProgressBar progressBar;
    public final IconView arrowView;
    /**
     * Current indicator offset in pixels; at 0 the indicator is gone unless refreshing.
     */
    public float offset;
    public ValueAnimator settleAnimator;
    public boolean refreshing;
    public float downX;
    public float downY;
    /**
     * Set on touch down when a pull may begin; cleared once the gesture turns sideways or upward,
     * or ends.
     */
    public boolean canPull;
    public boolean dragging;
    /**
     * Downward travel since touch down, floored at 0 but not capped, used for the trigger test and
     * the arrow rotation.
     */
    public float dragDistance;

    public PullRefreshLayout(Context context, RecyclerView recyclerView, int offsetDp, Task refreshListener) {
        super(context);
        this.recyclerView = recyclerView;
        this.pullOffsetDp = (byte) offsetDp;
        this.refreshListener = refreshListener;

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.triggerDistance = AppHelpers.dpToPx(context, 64);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackground(DrawableFactory.createBackground(24, context, false));
        // The indicator starts gone (8) and is excluded from accessibility (2).
        frameLayout.setVisibility(8);
        frameLayout.setImportantForAccessibility(2);
        this.container = frameLayout;

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255)));
        progressBar.setVisibility(8);
        this.progressBar = progressBar;

        this.arrowView = new IconView(context, "refresh", !MediaUtils.lightTheme ? Color.rgb(166, 201, 255) : -14457675);

        addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        // Overscroll mode 2 turns off the list's overscroll effect.
        recyclerView.setOverScrollMode(2);

        frameLayout.addView(this.arrowView, new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, 20), AppHelpers.dpToPx(context, 20), Gravity.CENTER));
        frameLayout.addView(progressBar, new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, 22), AppHelpers.dpToPx(context, 22), Gravity.CENTER));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, 48), AppHelpers.dpToPx(context, 48), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The indicator sits 8dp below the caller's offset.
        layoutParams.topMargin = AppHelpers.dpToPx(context, offsetDp + 8);
        addView(frameLayout, layoutParams);

        androidx.core.view.ViewCompat.addAccessibilityAction(recyclerView, "刷新内容", new DialogInsetsListener(this, (byte) 4));
    }

    /**
     * Cancels any running animation, then either jumps straight to target when detached or when
     * animations are off, or animates offset there over 220 ms with deceleration.
     */
    private final void settle(float target) {
        ValueAnimator valueAnimator = this.settleAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        this.settleAnimator = null;

        if (!isAttachedToWindow() || !TransitionHelper.areAnimationsEnabled(getContext())) {
            updateOffset(target);
            return;
        }

        float current = this.offset;
        ValueAnimator animator = ValueAnimator.ofFloat(current, target);
        animator.setDuration(220L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimatorTargetUpdater(this, (byte) 5));
        animator.start();
        this.settleAnimator = animator;
    }

    public final void updateOffset(float offset) {
        this.offset = offset;

        // progress is offset divided by the trigger distance, clamped to 0..1. With a trigger of
        // 100px and offset 50, progress is 0.5, giving translation -28dp and alpha 0.5.
        float progress = AppUtils.coerceInFloat(offset / this.triggerDistance, 0.0f, 1.0f);
        Context context = getContext();
        context.getClass();
        this.container.setTranslationY((1.0f - progress) * (-AppHelpers.dpToPx(context, 56)));
        this.container.setAlpha(progress);

        // Visible (0) while pulled or refreshing, otherwise gone (8).
        this.container.setVisibility((offset > 0.0f || this.refreshing) ? 0 : 8);
    }

    public final boolean getRefreshing() {
        return this.refreshing;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Resets the gesture and the refresh state. The animation started by setRefreshing is
        // cancelled straight after, and offset is forced to 0.
        this.dragging = false;
        this.canPull = false;

        setRefreshing(false);

        ValueAnimator valueAnimator = this.settleAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        this.settleAnimator = null;
        updateOffset(0.0f);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();
        switch (motionEvent.getActionMasked()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                // A pull may start only when not refreshing, the indicator is essentially hidden,
                // and the list cannot scroll further up.
                this.canPull = !this.refreshing && this.offset < 1.0f && !this.recyclerView.canScrollVertically(-1);
                this.dragging = false;
                this.dragDistance = 0.0f;
                return false;
            // Up, cancel and a second pointer going down all rule out a pull.
            case 1:
            case 3:
            case 5:
                this.canPull = false;
                return false;
            case 2:
                float dx = Math.abs(motionEvent.getX() - this.downX);
                float dy = motionEvent.getY() - this.downY;
                int slop = this.touchSlop;

                // Sideways or upward movement beyond the slop rules out a pull for the rest of the
                // gesture.
                if (dx > slop && dx > Math.abs(dy)) {
                    this.canPull = false;
                }
                if (dy < -slop) {
                    this.canPull = false;
                }

                // Takes over only for one pointer moving down more than twice the slop and more
                // than 1.5 times the sideways distance. With slop 8, dy 20 and dx 10 pass, since
                // 20 > 16 and 20 > 15.
                if (!this.canPull || motionEvent.getPointerCount() != 1 || dy <= slop * 2 || dy <= 1.5f * dx || this.recyclerView.canScrollVertically(-1)) {
                    return false;
                }
                this.dragging = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops ancestors from taking over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();
        // Events are handled only after interception has set dragging.
        if (!this.dragging) {
            return false;
        }

        int actionMasked = motionEvent.getActionMasked();
        float trigger = this.triggerDistance;
        if (actionMasked != 1) {
            if (actionMasked != 2) {
                // Cancel or a second pointer aborts the pull and hides the indicator; other
                // actions are consumed unchanged.
                if (actionMasked != 3 && actionMasked != 5) {
                    return true;
                }
                this.dragging = false;
                settle(0.0f);

                ViewParent parent = getParent();
                if (parent == null) {
                    return true;
                }
                parent.requestDisallowInterceptTouchEvent(false);

                return true;
            }

            // The offset follows the finger but is capped at 1.2 times the trigger: with a trigger
            // of 100 and dy 150, offset is 120 while dragDistance is 150.
            float dy = motionEvent.getY() - this.downY;
            if (dy < 0.0f) {
                dy = 0.0f;
            }
            this.dragDistance = dy;

            float maxOffset = 1.2f * trigger;
            if (dy > maxOffset) {
                dy = maxOffset;
            }
            updateOffset(dy);

            // The arrow turns 180 degrees per trigger distance, at most 270 degrees.
            float progress = this.dragDistance / trigger;
            if (progress > 1.5f) {
                progress = 1.5f;
            }
            this.arrowView.setRotation(180.0f * progress);

            String description = this.dragDistance >= trigger ? "松开刷新" : "下拉刷新";
            this.container.setContentDescription(description);
            return true;
        }

        // On release, reaching the trigger starts a refresh through performClick; otherwise the
        // indicator slides back.
        this.dragging = false;
        if (this.dragDistance >= trigger) {
            performClick();
        } else {
            settle(0.0f);
        }

        ViewParent parent2 = getParent();
        if (parent2 == null) {
            return true;
        }
        parent2.requestDisallowInterceptTouchEvent(false);

        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        // While already refreshing, the listener is not called again; otherwise get() runs it
        // after the indicator starts settling at the trigger.
        if (!this.refreshing) {
            setRefreshing(true);
            this.refreshListener.get();
        }
        return true;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallow) {
        // While a pull can still start, a child's request to block interception is ignored, so
        // this layout can still take the gesture from the list.
        if (disallow && this.canPull && !this.dragging) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;

        // The progress spinner replaces the arrow while refreshing.
        this.progressBar.setVisibility(refreshing ? 0 : 8);
        this.arrowView.setVisibility(refreshing ? 8 : 0);

        String description = refreshing ? "正在刷新" : "下拉刷新";
        this.container.setContentDescription(description);

        // The offset settles at the trigger distance while refreshing, so the indicator stays
        // fully shown, and returns to 0 afterwards.
        settle(refreshing ? this.triggerDistance : 0.0f);
    }
}
