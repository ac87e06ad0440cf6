/*
 * On each frame of a ValueAnimator, builds blended window insets and dispatches them for one
 * insets animation. The frame's raw fraction is stored on the animation's progress, and the
 * interpolated fraction is read back. For each type bit in typeMask, that fraction blends start
 * insets against end insets. Types outside the mask keep their start values. A builder chosen by
 * SDK level assembles the result, which is dispatched to the view with a list holding only this
 * animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsCompat2 animation;
    public final WindowInsetsCompat startInsets;
    public final WindowInsetsCompat endInsets;
    public final int typeMask;
    public final View view;

    public InsetsAnimationUpdater(InsetsCompat2 insetsCompat2, WindowInsetsCompat windowInsetsCompat, WindowInsetsCompat windowInsetsCompat2, int i, View view) {
        this.animation = insetsCompat2;
        this.startInsets = windowInsetsCompat;
        this.endInsets = windowInsetsCompat2;
        this.typeMask = i;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        InsetsCompat2 insetsCompat2 = this.animation;
        AnimationProgress animationProgress = insetsCompat2.progress;
        // The fraction must be set before getInterpolatedFraction is read, so the interpolation
        // reflects this frame.
        animationProgress.setFraction(animatedFraction);
        float interpolatedFraction = animationProgress.getInterpolatedFraction();
        PathInterpolator interpolator = InsetsAnimationHelper.interpolator;
        WindowInsetsCompat windowInsetsCompat = this.startInsets;
        // The builder depends on SDK level: ReportingAdapter from 34, ReportingBase for 30 to 33,
        // WindowInsetsBuilderImpl on 29, and InsetsBuilderBase below that. Each one starts from
        // the start insets.
        InsetsBuilderBase builderApi29 = Build.VERSION.SDK_INT >= 36 ? new ReportingAdapter(windowInsetsCompat) : Build.VERSION.SDK_INT >= 35 ? new ReportingAdapter(windowInsetsCompat) : Build.VERSION.SDK_INT >= 34 ? new ReportingAdapter(windowInsetsCompat) : Build.VERSION.SDK_INT >= 31 ? new ReportingBase(windowInsetsCompat) : Build.VERSION.SDK_INT >= 30 ? new ReportingBase(windowInsetsCompat) : Build.VERSION.SDK_INT >= 29 ? new WindowInsetsBuilderImpl(windowInsetsCompat) : new InsetsBuilderBase(windowInsetsCompat);
        // Visits the ten single-bit type masks 1, 2, 4 and so on up to 512.
        for (int i = 1; i <= 512; i <<= 1) {
            if ((this.typeMask & i) == 0) {
                InsetsValue insetsFor = windowInsetsCompat.impl.getInsets(i);
                builderApi29.onEvent(i, insetsFor);
            } else {
                InsetsValue insetsFor2 = windowInsetsCompat.impl.getInsets(i);
                InsetsValue insetsFor3 = this.endInsets.impl.getInsets(i);
                int i2 = insetsFor2.left;
                int i3 = insetsFor2.bottom;
                int i4 = insetsFor2.right;
                int i5 = insetsFor2.top;
                // Each side's offset is (start − end) × (1 − fraction), with 0.5 added before the
                // int cast. The side then becomes max(0, start − offset). For example, start 100,
                // end 0 and fraction 0.25 give offset 75 and a value of 25. At fraction 0 the
                // value is the end inset, and at fraction 1 it is the start inset.
                int i6 = (int) (((i2 - insetsFor3.left) * (1.0f - interpolatedFraction)) + 0.5d);
                int i7 = (int) (((i5 - insetsFor3.top) * (1.0f - interpolatedFraction)) + 0.5d);
                int i8 = (int) (((i4 - insetsFor3.right) * (1.0f - interpolatedFraction)) + 0.5d);
                int i9 = (int) (((i3 - insetsFor3.bottom) * (1.0f - interpolatedFraction)) + 0.5d);
                int iMax = Math.max(0, i2 - i6);
                int iMax2 = Math.max(0, i5 - i7);
                int iMax3 = Math.max(0, i4 - i8);
                int iMax4 = Math.max(0, i3 - i9);
                // A new InsetsValue is built only when some clamped side differs from its offset.
                // Otherwise that type keeps the start insets object.
                if (iMax != i6 || iMax2 != i7 || iMax3 != i8 || iMax4 != i9) {
                    insetsFor2 = InsetsValue.of(iMax, iMax2, iMax3, iMax4);
                }
                builderApi29.onEvent(i, insetsFor2);
            }
        }
        WindowInsetsCompat windowInsetsCompatBuild = builderApi29.build();
        List listSingletonList = Collections.singletonList(insetsCompat2);
        InsetsAnimationHelper.dispatch(this.view, windowInsetsCompatBuild, listSingletonList);
    }
}
