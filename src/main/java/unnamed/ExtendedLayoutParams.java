package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * {@link WrapLayoutParams} with an optional per-child {@link ExtraInsets}.
 */
public final class ExtendedLayoutParams extends WrapLayoutParams {
    /**
     * Null unless set later; none of the constructors copy it, even from another
     * ExtendedLayoutParams.
     */
    public ExtraInsets extraInsets;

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
