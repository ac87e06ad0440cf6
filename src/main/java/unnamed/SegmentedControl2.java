/*
 * Horizontal row of equal-width tab labels over a drawn rounded background, with a sliding
 * indicator. selectedIndex controls label styling through updateTabStyles. The float
 * indicatorPosition controls where onDraw paints the indicator, and selectTab either jumps it or
 * animates it toward the new index. Detaching cancels any animation and snaps the indicator to the
 * selected tab.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.Iterator;
import java.util.List;

public final class SegmentedControl2 extends LinearLayout {
    /**
     * Holds the running indicator animation, or null. It is cancelled before any new selection
     * replaces it and on detach.
     */
    public ValueAnimator animator;
    /**
     * A fractional tab index, so 1.5 draws the indicator halfway between tabs 1 and 2. It can lag
     * selectedIndex while animating.
     */
    public float indicatorPosition;
    public final PathInterpolator interpolator;
    public final Callback2 onSelected;
    public final Paint paint;
    /**
     * A single rectangle reused by every onDraw for both the background and the indicator.
     */
    public final RectF bounds = new RectF();
    public int selectedIndex = 0;

    public SegmentedControl2(MainActivity mainActivity, List list, int i, Callback2 callback2) {
        super(mainActivity);
        this.onSelected = callback2;
        // Flag 1 is ANTI_ALIAS_FLAG, used for the rounded shapes and strokes.
        this.paint = new Paint(1);
        int last = list.size() - 1;
        // The start index is clamped to the label range. With three labels, 5 becomes 2; an empty
        // list gives 0.
        int cCoerceIn = AppUtils.coerceInInt(i, 0, last < 0 ? 0 : last);
        this.selectedIndex = cCoerceIn;
        this.indicatorPosition = cCoerceIn;
        this.interpolator = new PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f);
        setOrientation(0);
        // LinearLayout skips onDraw by default, so this is required for the background and
        // indicator to appear.
        setWillNotDraw(false);
        setPadding(AppHelpers.dpToPx(mainActivity, 4), AppHelpers.dpToPx(mainActivity, 4), AppHelpers.dpToPx(mainActivity, 4), AppHelpers.dpToPx(mainActivity, 4));
        setMinimumHeight(AppHelpers.dpToPx(mainActivity, 48));
        Iterator it = list.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i3 = i2 + 1;
            // Guards the running index against int overflow before it is handed to the click
            // handler.
            if (i2 < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            String str = (String) next;
            TextView appCompatTextView = new TextView(mainActivity);
            appCompatTextView.setText(str);
            appCompatTextView.setTextSize(14.0f);
            // 17 is Gravity.CENTER.
            appCompatTextView.setGravity(17);
            appCompatTextView.setIncludeFontPadding(false);
            appCompatTextView.setMaxLines(1);
            appCompatTextView.setEllipsize(TextUtils.TruncateAt.END);
            appCompatTextView.setPadding(AppHelpers.dpToPx(mainActivity, 6), 0, AppHelpers.dpToPx(mainActivity, 6), 0);
            appCompatTextView.setFocusable(true);
            appCompatTextView.setOnClickListener(new ClickAction(this, i2, appCompatTextView));
            // Width 0, MATCH_PARENT height and weight 1 give every label an equal share, which
            // matches the slot width that onDraw assumes.
            addView(appCompatTextView, new LayoutParams(0, -1, 1.0f));
            i2 = i3;
        }
        // Styles are applied once all labels exist, so the initial selection is highlighted.
        this.updateTabStyles();
    }

    public final void selectTab(int i, boolean z) {
        if (i < 0 || i >= getChildCount()) {
            return;
        }
        // Records whether the index changed before overwriting it. Labels are restyled either way.
        boolean z2 = this.selectedIndex != i;
        this.selectedIndex = i;
        this.updateTabStyles();
        // Reselecting the same tab leaves a running animation alone, since it is already heading
        // to this index.
        if (!z2) {
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null && valueAnimator.isRunning()) {
                return;
            }
        }
        ValueAnimator valueAnimator2 = this.animator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
        this.animator = null;
        // The indicator jumps when no animation is requested, when the view is detached, or when
        // system animations are off.
        if (!z || !isAttachedToWindow() || !TransitionHelper.areAnimationsEnabled(getContext())) {
            this.indicatorPosition = i;
            invalidate();
            return;
        }
        float f = this.indicatorPosition;
        float f2 = i;
        // The indicator is already at the target and the animator was cleared above, so nothing
        // needs to run.
        if (f == f2) {
            return;
        }
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(f, f2);
        valueAnimatorOfFloat.setDuration(240L);
        valueAnimatorOfFloat.setInterpolator(this.interpolator);
        valueAnimatorOfFloat.addUpdateListener(new AnimatorTargetUpdater(this, (byte) 6));
        valueAnimatorOfFloat.start();
        // Stored so that later selections and detaching can cancel it.
        this.animator = valueAnimatorOfFloat;
    }

    public final void updateTabStyles() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            TextView textView = (TextView) childAt;
            textView.setSelected(i == this.selectedIndex);
            textView.setTextColor(textView.isSelected() ? MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246) : MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168));
            Typeface tf = Typeface.create(textView.isSelected() ? "sans-serif-medium" : "sans-serif", 0);
            textView.setTypeface(tf);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.animator = null;
        // Snaps the indicator to the selected tab so the next attach draws it in place.
        this.indicatorPosition = this.selectedIndex;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives the background a pill shape.
        float height = getHeight() / 2.0f;
        RectF rectF = this.bounds;
        rectF.set(0.0f, 0.0f, getWidth(), getHeight());
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        float height2 = getHeight();
        int[] iArr = MediaUtils.lightTheme ? new int[]{-1073741825, -1713510672} : new int[]{-1555606687, -1558304975};
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, height2, iArr, (float[]) null, tileMode));
        canvas.drawRoundRect(rectF, height, height, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        Context context = getContext();
        // This stroke width is not reset before drawing the indicator, so the indicator outline
        // uses it too.
        paint.setStrokeWidth(AppHelpers.dpToPx(context, 1));
        paint.setColor(MediaUtils.lightTheme ? -1593835521 : 1358954495);
        // A stroke is centred on its path, so insetting by half its width keeps the outline inside
        // the view.
        rectF.inset(paint.getStrokeWidth() / 2.0f, paint.getStrokeWidth() / 2.0f);
        canvas.drawRoundRect(rectF, height, height, paint);
        paint.setStyle(Paint.Style.FILL);
        // With no tabs only the background is drawn, which also avoids dividing by zero below.
        if (getChildCount() == 0) {
            return;
        }
        float paddingRight = (getWidth() - getPaddingLeft()) - getPaddingRight();
        float childCount = paddingRight / getChildCount();
        // Slot width is the inner width divided by the tab count. Layout direction 1 is RTL, which
        // mirrors the position. For example, width 308 with 4 px padding on each side and three
        // tabs gives 100 px slots; position 1.5 starts at 154 in LTR and at 54 in RTL.
        float paddingLeft = (getPaddingLeft() + (childCount * (getLayoutDirection() == 1 ? (getChildCount() - 1) - this.indicatorPosition : this.indicatorPosition))) - 0.0f;
        rectF.set(paddingLeft, getPaddingTop(), paddingLeft + childCount, getHeight() - getPaddingBottom());
        float f = rectF.top;
        float f2 = rectF.bottom;
        int[] iArr2 = MediaUtils.lightTheme ? new int[]{-167772161, -638914054} : new int[]{-781551736, -1036368299};
        paint.setShader(new LinearGradient(0.0f, f, 0.0f, f2, iArr2, null, tileMode));
        canvas.drawRoundRect(rectF, rectF.height() / 2.0f, rectF.height() / 2.0f, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(MediaUtils.lightTheme ? -788529153 : 1895825407);
        rectF.inset(paint.getStrokeWidth() / 2.0f, paint.getStrokeWidth() / 2.0f);
        canvas.drawRoundRect(rectF, rectF.height() / 2.0f, rectF.height() / 2.0f, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override // android.view.View
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(z);
        }
        // Disabling also disables every label and dims the whole control to 55% opacity.
        setAlpha(z ? 1.0f : 0.55f);
    }
}
