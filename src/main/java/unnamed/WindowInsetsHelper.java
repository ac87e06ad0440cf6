package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsHelper {

    /**
     * Needs API level 29. The builder starts from the given insets.
     */
    public static WindowInsets.Builder createBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
