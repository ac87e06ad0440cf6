package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.CompoundButton;

/**

 * <p>직접 그리는 토글 스위치로, 접근성에는 {@link android.widget.Switch}로 보고됩니다.</p>

 */
public final class ToggleSwitch extends CompoundButton {

    /**

     * The paint used to draw elements, reused in {@link #onDraw(Canvas)}.

     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // >>> animation state >>>

    /**

     * {@code true} if checked-state changes are animated or applied through {@link #progress}.

     * <br>

     * Whether an animation actually runs is checked via {@link TransitionHelper#areAnimationsEnabled}.

     */
    public final boolean animationEnabled;

    /**

     * The animator, or {@code null} if not animating at present.

     */
    public ValueAnimator animator;

    /**

     * The animation progress (0 = unchecked, 1 = checked).

     */
    public float progress;

    /**

     * If set, the next checked-state change is applied without animation.

     */
    public boolean skipAnimation;

    // <<< animation state <<<

    public ToggleSwitch(Context context) {

        super(context);

        // The default check mark is removed because onDraw paints the track and thumb itself.
        setButtonDrawable(null);

        // Leaves room around the 50 x 30 dp track that onDraw centres in the view.
        setMinimumWidth(AppHelpers.dpToPx(context, 52));

        setMinimumHeight(AppHelpers.dpToPx(context, 44));

        animationEnabled = true;

    }

    // >>> Start basic implementation of Switch for AccessibilityManager >>>

    @Override
    public CharSequence getAccessibilityClassName() {

        // Reporting the platform Switch class makes accessibility services announce this view as
        // an on/off switch.
        return "android.widget.Switch";

    }

    // <<< Start basic implementation of Switch for AccessibilityManager <<<

    @Override
    public final void onDetachedFromWindow() {

        // Cancel first, then snap progress, so a reattached view draws the final state instead of
        // a value frozen mid-animation.
        if (animator != null)
            animator.cancel();

        progress = isChecked() ? 1 : 0;

        super.onDetachedFromWindow();

    }

    /**
     * The track is centred in the view, so any extra width or height becomes equal margins.
     */
    @Override
    public final void onDraw(Canvas canvas) {

        float density = getResources().getDisplayMetrics().density;

        float width = 50 * density;

        float height = 30 * density;

        float left = (getWidth() - width) / 2;

        float top = (getHeight() - height) / 2;

        int uncheckedColor, checkedColor;

        if (MediaUtils.lightTheme) {

            uncheckedColor = 0xFFD8DCE3;

            checkedColor = 0xFF3478E5;

        } else {

            uncheckedColor = 0xFF494D55;

            checkedColor = 0xFF6B9CEB;

        }

        // Track, blended between the unchecked and checked colors
        Paint paint = this.paint;

        paint.setShader(null);

        paint.setStyle(Paint.Style.FILL);

        // Each channel is interpolated linearly. For example, in the light theme at progress 0.5,
        // red is 0x49 + 0.5 * (0x6B - 0x49) = 73 + 17 = 90.
        paint.setColor(Color.rgb(

                (int) (Color.red(uncheckedColor) + progress * (Color.red(checkedColor) - Color.red(uncheckedColor))),

                (int) (Color.green(uncheckedColor) + progress * (Color.green(checkedColor) - Color.green(uncheckedColor))),

                (int) (Color.blue(uncheckedColor) + progress * (Color.blue(checkedColor) - Color.blue(uncheckedColor)))

        ));

        // A disabled switch draws its track at alpha 0x78 (120 of 255).
        paint.setAlpha(isEnabled() ? 0xFF : 0x78);

        canvas.drawRoundRect(

                left, top, left + width, top + height,

                height / 2, height / 2, paint

        );

        // Thumb position follows the progress, mirrored for RTL layouts
        float centerX = left + 15 * density + 20 * density * (getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1 - progress : progress);

        float centerY = top + height / 2;

        // The centre moves from 15 to 35 dp inside the 50 x 30 dp track, so a 12 dp radius leaves
        // a 3 dp gap on every side.
        float radius = 12 * density;

        // Thumb shadow
        paint.setColor(MediaUtils.lightTheme ? 0x16000000 : 0x28000000);

        // setColor replaces the alpha as well, so only the track is dimmed when the switch is
        // disabled.
        canvas.drawCircle(centerX, centerY + density, radius, paint);

        // Thumb
        paint.setColor(0xFFFFFFFF);

        canvas.drawCircle(centerX, centerY, radius, paint);

        // Track outline
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(density * 0.5f);

        paint.setColor(0x24FFFFFF);

        // The edges are inset by half a pixel so the thin stroke stays inside the track bounds.
        canvas.drawRoundRect(

                left + 0.5f, top + 0.5f, left + width - 0.5f, top + height - 0.5f,

                height / 2, height / 2, paint

        );

    }

    // >>> Start basic implementation of Switch for AccessibilityManager >>>

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {

        super.onInitializeAccessibilityNodeInfo(info);

        info.setCheckable(true);

        info.setChecked(isChecked());

    }

    // <<< Start basic implementation of Switch for AccessibilityManager <<<

    @Override
    public void setChecked(boolean checked) {

        // This must be read before super.setChecked, which updates the checked state.
        boolean wasChecked = isChecked();

        super.setChecked(checked);

        // While the super constructor runs, animationEnabled is still false, so any setChecked
        // made then skips this block.
        if (animationEnabled && wasChecked != checked) {

            // Any running animator is cancelled so that two animators never both write progress.
            if (animator != null)
                animator.cancel();

            float targetProgress = checked ? 1 : 0;

            if (!skipAnimation
                    && isAttachedToWindow()
                    && TransitionHelper.areAnimationsEnabled(getContext())) {

                // Starting from the current progress lets a reversal mid-animation continue from
                // where the thumb is.
                ValueAnimator animator = ValueAnimator.ofFloat(progress, targetProgress);

                animator.setDuration(230);

                animator.setInterpolator(new PathInterpolator(0.2f, 0, 0, 1));

                animator.addUpdateListener(new AnimatorTargetUpdater(this, (byte) 3));

                animator.start();

                // The animator is kept so that detaching or the next change can cancel it.
                this.animator = animator;

            } else {

                // When not attached, when skipAnimation is set, or when animations are off, the
                // thumb jumps straight to the end state.
                progress = targetProgress;

                invalidate();

            }

        }

    }

    /**
     * Progress is set after setChecked even when the state did not change, so the thumb always
     * matches the result.
     */
    public final void setCheckedImmediately(boolean checked) {

        skipAnimation = true;

        setChecked(checked);

        skipAnimation = false;

        progress = checked ? 1 : 0;

        invalidate();

    }

}
