package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class WindowInsetsApi30 extends WindowInsetsBase {
    public WindowInsetsApi30(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    /**
     * Both bounding-rect queries convert the compat type through DisplayFeatureType.fromValue
     * before passing it to the wrapped insets.
     */
    @Override
    public List<Rect> getBoundingRects(int type) {
        return this.inner.getBoundingRects(DisplayFeatureType.fromValue(type));
    }

    @Override
    public List<Rect> getBoundingRectsIgnoringVisibility(int type) {
        return this.inner.getBoundingRectsIgnoringVisibility(DisplayFeatureType.fromValue(type));
    }

    @Override
    public void onDisplayFeaturesReset() {}
}
