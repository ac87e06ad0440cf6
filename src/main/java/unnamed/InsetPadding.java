/*
 * Pads a view so its content clears the system window insets. The bottom always gets the bottom
 * inset; the top gets the top inset only when extendTop is set and fullscreen is not.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import dev.belsara.app.MainActivity;

public final class InsetPadding implements View.OnApplyWindowInsetsListener {
    public final boolean extendTop;
    public final boolean fullscreen;

    public InsetPadding(boolean extendTop, boolean fullscreen) {
        this.extendTop = extendTop;
        this.fullscreen = fullscreen;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int i = MainActivity.ROW_SPACING_DP;
        // Left and right padding are reset to 0 every time insets arrive. The insets are returned
        // unchanged.
        view.setPadding(0, (this.extendTop && !this.fullscreen) ? windowInsets.getSystemWindowInsetTop() : 0, 0, windowInsets.getSystemWindowInsetBottom());
        return windowInsets;
    }
}
