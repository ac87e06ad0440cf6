/*
 * Wraps platform window insets and converts three of them into InsetsValue objects only when first
 * asked: system gesture, mandatory system gesture and tappable element insets. Each value is
 * computed once and the same object is returned afterwards. Consuming stable insets does nothing
 * here.
 */
package unnamed;

import android.view.WindowInsets;

public class ApiR30WindowInsets extends WindowInsetsImplBase {
    /**
     * Each cache stays null until its getter first runs; setting a field back to null makes the
     * next call read the platform value again.
     */
    public InsetsValue cachedSystemGestureInsets = null;
    public InsetsValue cachedMandatoryGestureInsets = null;
    public InsetsValue cachedTappableElementInsets = null;

    @Override
    public void consumeStableInsets(InsetsValue insets) {
    }

    @Override
    public InsetsValue getMandatorySystemGestureInsets() {
        if (this.cachedMandatoryGestureInsets == null) {
            this.cachedMandatoryGestureInsets = InsetsValue.fromInsets(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.cachedMandatoryGestureInsets;
    }

    @Override
    public InsetsValue getSystemGestureInsets() {
        if (this.cachedSystemGestureInsets == null) {
            this.cachedSystemGestureInsets = InsetsValue.fromInsets(this.platformInsets.getSystemGestureInsets());
        }
        return this.cachedSystemGestureInsets;
    }

    @Override
    public InsetsValue getTappableElementInsets() {
        if (this.cachedTappableElementInsets == null) {
            this.cachedTappableElementInsets = InsetsValue.fromInsets(this.platformInsets.getTappableElementInsets());
        }
        return this.cachedTappableElementInsets;
    }

    public ApiR30WindowInsets(WindowInsetsCompat compatInsets, WindowInsets windowInsets) {
        super(compatInsets, windowInsets);
    }
}
