/*
 * Insets implementation that answers each type query by converting the compat type mask with
 * InsetsTypes.toPlatform, reading the platform WindowInsets held by the superclass, and wrapping
 * the result as an InsetsValue.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompatBase extends ApiR30WindowInsets {
    public static final int DEFAULT_FLAGS = 0;

    static {
        // Runs once on class initialization and builds a compat instance from the platform's
        // CONSUMED insets.
        WindowInsetsCompat.buildForView(
                android.view.WindowInsets.CONSUMED,
                null);
    }

    public WindowInsetsCompatBase(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public final void copyRootViewBounds(View view) {}

    @Override
    public InsetsValue getInsets(int index) {
        return InsetsValue.fromInsets(
                platformInsets.getInsets(InsetsTypes.toPlatform(index)));
    }

    @Override
    public InsetsValue getInsetsIgnoringVisibility(int index) {
        return InsetsValue.fromInsets(
                platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatform(index)));
    }

    @Override
    public boolean isTypeVisible(int index) {
        return platformInsets.isVisible(InsetsTypes.toPlatform(index));
    }
}
