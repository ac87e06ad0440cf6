package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class WindowInsetsApi30 extends InsetsWrapper {
    public WindowInsetsApi30(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    /**
     * Both bounding-rect queries convert the compat type through InsetsTypes.toPlatform before
     * passing it to the wrapped insets.
     */
    @Override
    public List<Rect> getBoundingRects(int type) {
        return this.platformInsets.getBoundingRects(InsetsTypes.toPlatform(type));
    }

    @Override
    public List<Rect> getBoundingRectsIgnoringVisibility(int type) {
        return this.platformInsets.getBoundingRectsIgnoringVisibility(InsetsTypes.toPlatform(type));
    }

    @Override
    public void reset() {}
}
