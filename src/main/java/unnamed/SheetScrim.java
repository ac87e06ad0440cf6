package unnamed;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scrolling part of a sheet. Its height stays within contentHeight, the room that the sheet
 * leaves it; callback learns of each size change, with true when it shrank (the keyboard came up).
 */
public final class SheetScrim extends ScrollView {
    public int contentHeight;
    public Callback2 callback;

    public SheetScrim(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limit = this.contentHeight;
        if (limit > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? limit : Math.min(size, limit);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Callback2 callback = this.callback;
        if (callback != null) {
            callback.invoke(oldHeight > 0 && height < oldHeight);
        }
    }
}
