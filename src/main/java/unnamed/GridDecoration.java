package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing of a poster grid: 5 dp on each side of a card and 16 dp below it. */
public final class GridDecoration extends RecyclerView.ItemDecoration {
    public final int sidePx;
    public final int bottomPx;

    public GridDecoration(Context context) {
        this.sidePx = AppHelpers.dpToPx(context, 5);
        this.bottomPx = AppHelpers.dpToPx(context, 16);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.sidePx, 0, this.sidePx, this.bottomPx);
    }
}
