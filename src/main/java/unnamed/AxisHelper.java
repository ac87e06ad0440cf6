/*
 * Measures child views and the layout area along one axis of a RecyclerView layout manager. It
 * uses horizontal edges, width and left/right padding when orientation is 0, and vertical edges,
 * height and top/bottom padding for any other value.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AxisHelper {
    public final RecyclerView.LayoutManager layoutManager;
    public final byte orientation;

    public AxisHelper(RecyclerView.LayoutManager layoutManager, byte orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * Gives the child's outer end edge: its decorated right or bottom plus that side's margin. For
     * example, decorated right 300 with rightMargin 8 gives 308.
     */
    public final int getDecoratedEnd(View child) {
        switch (orientation) {
            case 0:
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                return layoutManager.getDecoratedRight(child)
                        + params.rightMargin;
            default:
                RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) child.getLayoutParams();
                return layoutManager.getDecoratedBottom(child)
                        + params2.bottomMargin;
        }
    }

    /**
     * Gives the child's outer start edge: its decorated left or top minus that side's margin.
     */
    public final int getDecoratedStart(View child) {
        switch (orientation) {
            case 0:
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                return layoutManager.getDecoratedLeft(child)
                        - params.leftMargin;
            default:
                RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) child.getLayoutParams();
                return layoutManager.getDecoratedTop(child)
                        - params2.topMargin;
        }
    }

    /**
     * Gives the usable length between the paddings. For example, width 1080 with padding 16 on
     * each side gives 1048.
     */
    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            default:
                return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
        }
    }

    /**
     * Gives the coordinate where content must end. For example, width 1080 with paddingRight 16
     * gives 1064.
     */
    public final int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            default:
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
        }
    }
}
