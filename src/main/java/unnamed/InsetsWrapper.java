package unnamed;

import android.view.WindowInsets;

/**
 * Adds nothing to InsetsCompatApi30; passes both insets objects straight through.
 */
public class InsetsWrapper extends InsetsCompatApi30 {
    public InsetsWrapper(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }
}
