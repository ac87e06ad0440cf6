/*
 * Pads the root view by the system window's top and bottom insets, sets left and right padding to
 * zero, and returns the insets unconsumed.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class ArtworkInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View root, WindowInsets insets) {
        root.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
        return insets;
    }
}
