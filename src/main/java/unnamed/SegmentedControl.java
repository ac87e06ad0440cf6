/*
 * Tab bar with three slots: a blur background, a horizontal row of tabs, and a pill indicator
 * drawn between them at animatedIndex. Two springs are built with listeners attached. pressSpring
 * animates a press depth between 0 and 1 on touch down and up. releaseSpring starts at the initial
 * index. Touch coordinates are kept for the ripple, and both springs are cancelled when the view
 * is detached.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;

public final class SegmentedControl extends FrameLayout {

    public final LinearLayout tabRow;
    public final BlurBackgroundView ripple;
    /**
     * Flag 1 turns on anti-aliasing. The same paint is switched between fill and stroke on every
     * draw.
     */
    public final Paint indicatorPaint = new Paint(1);
    public int selectedIndex;
    /**
     * Fractional slot position of the indicator. It may differ from selectedIndex and is clamped
     * only when drawn.
     */
    public float animatedIndex;
    /**
     * Press amount from 0 to 1. It deepens the indicator's vertical inset and is passed to the
     * ripple.
     */
    public float pressDepth;
    public final SpringAnimation pressSpring;
    /**
     * Divided by 16 when drawn to widen the indicator, by at most 5.5 percent.
     */
    public float overscrollOffset;
    public float touchX, touchY;
    public final SpringAnimation releaseSpring;
    public boolean pressed;

    public SegmentedControl(MainActivity activity, ActivityActionTask listener, int selectedIndex) {
        super(activity);

        ripple = new BlurBackgroundView(activity, listener, 28f, BlurStyle.Compact, 0x70);

        tabRow = new LinearLayout(activity);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setGravity(Gravity.CENTER);
        // This 6dp side padding matches the 12dp that drawChild subtracts when computing slot
        // width.
        tabRow.setPadding(AppHelpers.dpToPx(activity, 6), 0, AppHelpers.dpToPx(activity, 6), 0);

        this.selectedIndex = selectedIndex;
        animatedIndex = selectedIndex;

        FloatHolder pressHolder = new FloatHolder();
        pressHolder.value = 0f;
        SpringAnimation pressAnim = new SpringAnimation(pressHolder);
        SpringForce springForce = new SpringForce(0f);
        // A natural frequency of sqrt(850) at unit mass is a stiffness of 850. A damping ratio of
        // 1 is critical, so the press settles without overshoot.
        springForce.mNaturalFreq = Math.sqrt(850.0);
        springForce.mDampingRatio = 1.0;
        springForce.mInitialized = false;
        pressAnim.mSpring = springForce;
        pressAnim.mMinVisibleChange = 0.001f;
        SpringUpdateListener pressListener = new SpringUpdateListener(this, (byte) 0);
        // Mirrors SpringAnimation's rule that update listeners must be added before the animation
        // runs. The contains check stops a listener from being added twice.
        if (pressAnim.mRunning) {
            throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
        }
        ArrayList pressListeners = pressAnim.mUpdateListeners;
        if (!pressListeners.contains(pressListener)) {
            pressListeners.add(pressListener);
        }
        pressSpring = pressAnim;

        FloatHolder releaseHolder = new FloatHolder();
        releaseHolder.value = animatedIndex;
        SpringAnimation releaseAnim = new SpringAnimation(releaseHolder);
        SpringForce springForce2 = new SpringForce(animatedIndex);
        // Stiffness 650 with damping 0.82 is underdamped, so this spring overshoots slightly
        // before settling. drawChild's clamp to -0.025 and 2.025 limits how far the overshoot
        // shows.
        springForce2.mNaturalFreq = Math.sqrt(650.0);
        springForce2.mDampingRatio = 0.82f;
        springForce2.mInitialized = false;
        releaseAnim.mSpring = springForce2;
        releaseAnim.mMinVisibleChange = 0.001f;
        SpringUpdateListener releaseListener = new SpringUpdateListener(this, (byte) 1);
        if (releaseAnim.mRunning) {
            throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
        }
        ArrayList releaseListeners = releaseAnim.mUpdateListeners;
        if (!releaseListeners.contains(releaseListener)) {
            releaseListeners.add(releaseListener);
        }
        // The end listener is attached to the index spring only.
        SpringEndListener endListener = new SpringEndListener(this);
        ArrayList endListeners = releaseAnim.mEndListeners;
        if (!endListeners.contains(endListener)) {
            endListeners.add(endListener);
        }
        releaseSpring = releaseAnim;

        // The background is added first so it draws below the tab row. drawChild paints the
        // indicator just before the tab row, placing it between the two.
        addView(ripple, new LayoutParams(-1, -1));
        addView(tabRow, new LayoutParams(-1, -1));
        setClipToOutline(true);
        setOutlineProvider(new RoundOutlineProvider(this, (byte) 1));
    }

    /**
     * Colours every IconView or TextView under view for slot i, using the selected colour when i
     * equals the control's selectedIndex. ViewGroups are walked recursively with the same i, and
     * the first matching type wins. Views of any other type keep their colours.
     */
    public static final void updateItemColors(int i, SegmentedControl seg, View view) {
        int selected = MediaUtils.lightTheme ? 0xFF15549A : 0xFFBAD9FF;
        int normal = MediaUtils.lightTheme ? 0xFF364252 : 0xFFE0E6EF;

        if (view instanceof IconView) {
            ((IconView) view).setTint(i == seg.selectedIndex ? selected : normal);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(i == seg.selectedIndex ? selected : normal);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = vg.getChildAt(j);
                child.getClass();
                updateItemColors(i, seg, child);
            }
        }
    }

    /**
     * Animates the press depth toward target. With animations off, it instead cancels the spring
     * and snaps the depth to 0 whatever the target, so no press is shown.
     */
    public final void animateTouch(float target) {
        if (!TransitionHelper.areAnimationsEnabled(getContext())) {
            pressSpring.cancel();
            pressDepth = 0f;
            ripple.snapPressPosition(touchX, touchY, 0f);
            invalidate();
            return;
        }
        // An idle spring restarts from the current pressDepth, so a new press begins where the
        // last one left off.
        if (!pressSpring.mRunning) {
            pressSpring.mValue = pressDepth;
            pressSpring.mStartValueIsSet = true;
        }
        pressSpring.animateToFinalPosition(target);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        event.getClass();
        touchX = event.getX();
        touchY = event.getY();

        // Down (0) starts a press, up (1) and cancel (3) release it, and move (2) only repositions
        // the ripple while pressed. The event always continues to super, so the tabs still receive
        // it.
        switch (event.getActionMasked()) {
            case 0:
                pressed = true;
                animateTouch(1f);
                break;
            case 1:
            case 3:
                pressed = false;
                animateTouch(0f);
                break;
            case 2:
                if (pressed) {
                    ripple.snapPressPosition(touchX, touchY, pressDepth);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean drawChild(Canvas canvas, View view, long j) {
        canvas.getClass();
        view.getClass();

        if (view == tabRow) {
            // Computes the indicator geometry for three equal slots inside 6dp padding. At density
            // 1 and width 312, itemWidth is 100 and index 1 centres the pill at 6 + 1.5 * 100 =
            // 156. halfWidth is min(48, 49) = 48. An overscroll of 0.5 gives scale 0.03125 and
            // 49.5, which is capped at 49.
            float dpToPx = getResources().getDisplayMetrics().density;
            float itemWidth = (getWidth() - AppHelpers.dpToPx(getContext(), 12)) / 3.0f;

            float liquidScale = 0f;
            if (TransitionHelper.areAnimationsEnabled(getContext())) {
                liquidScale = Math.min(Math.abs(overscrollOffset) / 16.0f, 0.055f);
            }

            float clampedIndex = AppUtils.coerceInFloat(animatedIndex, -0.025f, 2.025f);
            float cx = AppHelpers.dpToPx(getContext(), 6) + ((clampedIndex + 0.5f) * itemWidth);

            float halfW = Math.min(((liquidScale + 1f) * ((itemWidth - dpToPx * 4f) * 0.5f)), (itemWidth * 0.5f) - dpToPx);
            // The vertical inset grows from 5dp to 5.5dp at full press. A corner radius of half
            // the pill height gives fully round ends.
            float pillBorderInset = (5f + (pressDepth * 0.5f)) * dpToPx;
            float h = (getHeight() - 2f * pillBorderInset) * 0.5f;

            indicatorPaint.setStyle(Paint.Style.FILL);
            indicatorPaint.setColor(MediaUtils.lightTheme ? 0x24ffffff : 0x18ffffff);

            canvas.drawRoundRect(cx - halfW, pillBorderInset, cx + halfW, getHeight() - pillBorderInset, h, h, indicatorPaint);

            // Strokes an outline half a dp wide over the same rectangle as the fill.
            indicatorPaint.setStyle(Paint.Style.STROKE);
            indicatorPaint.setStrokeWidth(dpToPx * 0.5f);
            indicatorPaint.setColor(MediaUtils.lightTheme ? 0x80ffffff : 0x38ffffff);

            canvas.drawRoundRect(cx - halfW, pillBorderInset, cx + halfW, getHeight() - pillBorderInset, h, h, indicatorPaint);
        }
        return super.drawChild(canvas, view, j);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling both springs and clearing the press state stops updates after detach, so a
        // reattached control starts unpressed.
        releaseSpring.cancel();
        pressSpring.cancel();
        pressDepth = 0f;
        pressed = false;
        super.onDetachedFromWindow();
    }
}
