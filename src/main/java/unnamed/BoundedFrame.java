/*
 * Caps the height a parent offers this frame by rewriting the height measure spec before the
 * normal FrameLayout measuring runs; the width spec passes through unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that is never measured taller than maxHeight pixels (0 for no limit).
 */
public final class BoundedFrame extends FrameLayout {
    public int maxHeight;

    public BoundedFrame(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int limit = mode == View.MeasureSpec.UNSPECIFIED ? this.maxHeight : Math.min(size, this.maxHeight);
            // AT_MOST makes even an exact parent height a ceiling: a parent's EXACTLY 800 with
            // maxHeight 500 becomes AT_MOST 500, so the frame may end up shorter than the cap.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
