/*
 * Layout parameters for RecyclerView children that carry one extra rectangle beside the inherited
 * fields; each constructor only forwards to the matching parent constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.LayoutParams with optional per-child extra insets.
 */
public final class ExtendedLayoutParams extends RecyclerView.LayoutParams {
    /**
     * Null until assigned, since no constructor sets it, so params built from another
     * ExtendedLayoutParams start without extra insets.
     */
    public Rect extraInsets;

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtendedLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ExtendedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
