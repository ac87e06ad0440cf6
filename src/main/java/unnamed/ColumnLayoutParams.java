/*
 * RecyclerView layout params that carry a column index and a column span for each child.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ColumnLayoutParams extends RecyclerView.LayoutParams {
    public int columnIndex;
    public int columnSpan;

    /**
     * Only this constructor sets index -1 and span 0. The other three leave both fields at Java's
     * default 0, so an index of 0 there does not mean unset.
     */
    public ColumnLayoutParams(int width, int height) {
        super(width, height);
        this.columnIndex = -1;
        this.columnSpan = 0;
    }

    public ColumnLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ColumnLayoutParams(android.view.ViewGroup.LayoutParams source) {
        super(source);
    }
}
