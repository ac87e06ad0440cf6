/*
 * Static wrappers that set system bar behaviour and toggle one appearance flag on a
 * WindowInsetsController.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsHelper {
    public static void setTransientBarsBehavior(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsBehavior(2);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // A value of 0 under the same mask clears just that flag and leaves other appearance flags
        // as they were.
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightStatusBarsAppearance(WindowInsetsController windowInsetsController, int appearance) {
        // Only the bits of appearance inside the mask take effect.
        windowInsetsController.setSystemBarsAppearance(appearance, 8);
    }
}
