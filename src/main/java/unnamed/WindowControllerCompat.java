package unnamed;

import android.view.Window;

public final class WindowControllerCompat extends SystemBarsController {
  /**
   * Passes window, bundle holder and kind through to SystemBarsController unchanged.
   */
  public WindowControllerCompat(Window window, BundleHolder bundleHolder, byte kind) {
    super(window, bundleHolder, kind);
  }
}
