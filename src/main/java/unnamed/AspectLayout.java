package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width: height = width * aspectRatio. A ratio of 0 or less
 * measures as a plain FrameLayout.
 */
public final class AspectLayout extends FrameLayout {
    public float aspectRatio;

    public AspectLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.aspectRatio > 0.0f) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * this.aspectRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
