package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The hero block at the top of a detail page: heightDp tall, but on a short window it gives way so
 * that at least reserveDp of the window stays for the content below it. Children are clipped to it.
 */
public final class HeroFrame extends FrameLayout {
    public final int heightDp;
    public final int reserveDp;

    public HeroFrame(Context context, int heightDp, int reserveDp) {
        super(context);
        this.heightDp = heightDp;
        this.reserveDp = reserveDp;
        setClipChildren(true);
        setClipToPadding(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int windowDp = getResources().getConfiguration().screenHeightDp;
        int dp = windowDp > 0 ? Math.min(this.heightDp, Math.max(windowDp - this.reserveDp, 0)) : this.heightDp;
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(AppHelpers.dpToPx(getContext(), dp), View.MeasureSpec.EXACTLY));
    }
}
