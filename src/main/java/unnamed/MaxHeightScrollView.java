/*
 * Caps this scroll view's height at a share of the window's usable height, then hands measuring to
 * ScrollView. onMeasure takes insets from this view, or from the activity's decor view if it finds
 * none, and subtracts the top inset and the larger of the two bottom insets. It keeps 70% of that
 * in portrait, or all of it minus 32 dp in landscape. It then subtracts the parent's other
 * children and padding, and passes the result, never above the incoming limit, to the superclass
 * as an AT_MOST spec.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ScrollView;

import java.lang.reflect.Field;

public final class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        Window window;
        View decorView;
        if (activity != null && (window = activity.getWindow()) != null) {
            decorView = window.getDecorView();
        } else {
            decorView = null;
        }
        // When neither this view nor the decor view yields insets, every inset below counts as
        // zero.
        WindowInsetsCompat windowInsetsCompat = WindowInsetsHelper.find(this);
        if (windowInsetsCompat == null) {
            if (decorView != null) {
                windowInsetsCompat = WindowInsetsHelper.find(decorView);
            } else {
                windowInsetsCompat = null;
            }
        }
        InsetsValue insetsValue;
        if (windowInsetsCompat != null) {
            insetsValue = windowInsetsCompat.impl.getInsets(647);
        } else {
            insetsValue = null;
        }
        InsetsValue imeInsets;
        int maxNavBottom;
        if (windowInsetsCompat != null && (imeInsets = windowInsetsCompat.impl.getInsets(8)) != null) {
            maxNavBottom = imeInsets.bottom;
        } else {
            maxNavBottom = 0;
        }
        int screenHeight;
        if (decorView != null) {
            Integer height = decorView.getHeight();
            // A height of zero or less means the decor view has not been laid out yet, so the
            // display's heightPixels is used instead.
            if (height.intValue() <= 0) {
                height = null;
            }
            screenHeight = height != null ? height : this.getResources().getDisplayMetrics().heightPixels;
        } else {
            screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        }
        int n2 = insetsValue == null ? 0 : insetsValue.top;
        int n3 = insetsValue == null ? 0 : insetsValue.bottom;
        // For example, with a height of 2000, top 80, bottom 40 and type-8 bottom 600, this gives
        // 2000 - 80 - 600 = 1320.
        int frameAvailable = screenHeight - n2 - Math.max(n3, maxNavBottom);
        int targetMax;
        // Orientation value 2 is landscape, which keeps nearly the whole frame, while portrait
        // keeps 70%, so 1320 becomes 924.
        if (this.getResources().getConfiguration().orientation == 2) {
            Context viewContext = getContext();
            targetMax = frameAvailable - AppHelpers.dpToPx(viewContext, 32);
        } else {
            targetMax = (int) ((float) frameAvailable * 0.7f);
        }
        ViewParent parent = this.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        int chromeAndMargins;
        if (viewGroup != null) {
            int siblingsHeight = 0;
            // Each other child adds its most recent measured height, so 200 of siblings plus 24 of
            // padding turns 924 into 700.
            for (Object index : AppUtils.createRange(0, viewGroup.getChildCount())) {
                View child = viewGroup.getChildAt(((Number) index).intValue());
                if (child == this) continue;
                siblingsHeight += child.getMeasuredHeight();
            }
            chromeAndMargins = siblingsHeight + viewGroup.getPaddingTop() + viewGroup.getPaddingBottom();
        } else {
            chromeAndMargins = 0;
        }
        // Clamped at zero when siblings and padding exceed the target.
        int resolvedHeight = Math.max(targetMax - chromeAndMargins, 0);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED and adds no limit, otherwise the smaller wins, so an incoming 800
        // leaves 700.
        int maxHeightPx = Math.min(resolvedHeight, heightSpecMode == 0 ? resolvedHeight : MeasureSpec.getSize(heightMeasureSpec));
        // AT_MOST lets the content measure shorter than the cap and never taller.
        int constrainedHeightSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, Integer.MIN_VALUE);
        super.onMeasure(widthMeasureSpec, constrainedHeightSpec);
    }
}
