package unnamed;

import android.view.View;

/**
 * Orientation 0 measures along the horizontal axis (left/right, width); every other value is
 * treated as vertical.
 */
public final class AxisHelper {
    public final AxisLayoutManager layoutManager;
    public final byte orientation;

    public AxisHelper(AxisLayoutManager layoutManager, byte orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * The end edge includes the decoration inset and the margin. For example, right 100 plus inset
     * 4 plus margin 8 gives 112.
     */
    public final int getDecoratedEnd(View child) {
        switch (orientation) {
            case 0:
                WrapLayoutParams params = (WrapLayoutParams) child.getLayoutParams();
                return (child.getRight() + ((WrapLayoutParams) child.getLayoutParams()).insets.right)
                        + params.rightMargin;
            default:
                WrapLayoutParams params2 = (WrapLayoutParams) child.getLayoutParams();
                return (child.getBottom() + ((WrapLayoutParams) child.getLayoutParams()).insets.bottom)
                        + params2.bottomMargin;
        }
    }

    /**
     * The start edge subtracts the inset and the margin. For example, left 20 minus inset 4 minus
     * margin 8 gives 8.
     */
    public final int getDecoratedStart(View child) {
        switch (orientation) {
            case 0:
                WrapLayoutParams params = (WrapLayoutParams) child.getLayoutParams();
                return (child.getLeft() - ((WrapLayoutParams) child.getLayoutParams()).insets.left)
                        - params.leftMargin;
            default:
                WrapLayoutParams params2 = (WrapLayoutParams) child.getLayoutParams();
                return (child.getTop() - ((WrapLayoutParams) child.getLayoutParams()).insets.top)
                        - params2.topMargin;
        }
    }

    /**
     * This is the full extent minus both paddings on the chosen axis.
     */
    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                return layoutManager.width - layoutManager.getHorizontalPadding();
            default:
                return layoutManager.height - layoutManager.getVerticalPadding();
        }
    }

    public final int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.getInnerWidth();
            default:
                return layoutManager.getInnerHeight();
        }
    }
}
