package unnamed;

import android.view.WindowInsets;

/**
 * Adds nothing to WindowInsetsCompatBase; passes both insets objects straight through.
 */
public class InsetsWrapper extends WindowInsetsCompatBase {
    public InsetsWrapper(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }
}
