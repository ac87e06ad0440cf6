package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width at ratio (width / height): 2:3 is 0.6666667, a
 * landscape 1.6, a square 1. A ratio of 0 or less measures as a plain FrameLayout.
 */
public final class AspectRatioFrame extends FrameLayout {
    public float ratio;

    public AspectRatioFrame(Context context) {
        super(context);
    }

    public final void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.ratio > 0.0f) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(width / this.ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
