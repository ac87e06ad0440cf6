/*
 * Answers inset queries for one platform WindowInsets, building per-type values from the system
 * window and stable insets, which it caches on first read. insetsFor walks the ten type bits of a
 * mask and merges each type's value from insetsForType through InsetsValue.max. insetsForType
 * returns an override for that bit's index when setOverriddenInsets supplied one, and otherwise
 * derives the value. The consume methods leave this object as it is; each wraps the platform's
 * consumed copy in a new WindowInsetsCompat. Root insets, root view data and system UI visibility
 * are only stored by the setters here.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets read from the platform's WindowInsets. Below API level 30 the platform only knows
 * the system window, stable and cutout insets, so the per-type insets are worked out from those:
 * status bars take the top, navigation bars the sides and bottom, and the IME what the system
 * window bottom exceeds the stable bottom by. overriddenInsets, indexed by type bit, win over that.
 * The display cutout is known from API level 28 on.
 */
public class WindowInsetsImplBase extends InsetsCompat {
    public final WindowInsets platformInsets;
    public InsetsValue[] overriddenInsets;
    /**
     * These caches are filled by the matching getter on first call; null means the platform has
     * not been read yet.
     */
    public InsetsValue systemWindowInsets;
    public InsetsValue stableInsets;
    public WindowInsetsCompat rootWindowInsets;
    public InsetsValue rootViewVisibleInsets;
    public int systemUiVisibility;

    public WindowInsetsImplBase(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public boolean isRound() {
        return this.platformInsets.isRound();
    }

    @Override
    public InsetsValue getInsetsIgnoringVisibility() {
        if (this.systemWindowInsets == null) {
            this.systemWindowInsets = InsetsValue.of(this.platformInsets.getSystemWindowInsetLeft(), this.platformInsets.getSystemWindowInsetTop(), this.platformInsets.getSystemWindowInsetRight(), this.platformInsets.getSystemWindowInsetBottom());
        }
        return this.systemWindowInsets;
    }

    @Override
    public InsetsValue getMandatoryInsets() {
        // If consumeStableInsets(InsetsValue) has already set stableInsets, the platform is not
        // read and that value is returned.
        if (this.stableInsets == null) {
            this.stableInsets = InsetsValue.of(this.platformInsets.getStableInsetLeft(), this.platformInsets.getStableInsetTop(), this.platformInsets.getStableInsetRight(), this.platformInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    // Sets the stable insets that the builder worked out.
    public void consumeStableInsets(InsetsValue insets) {
        this.stableInsets = insets;
    }

    @Override
    public InsetsValue getInsets(int typeMask) {
        return insetsFor(typeMask, false);
    }

    public InsetsValue getInsetsIgnoringVisibility(int typeMask) {
        return insetsFor(typeMask, true);
    }

    public InsetsValue insetsFor(int typeMask, boolean ignoringVisibility) {
        InsetsValue result = InsetsValue.EMPTY;
        // The ten bits from 1 to 512 are the types, and index is each bit's position, so type 8
        // pairs with index 3 and type 128 with index 7. Example: mask 3 with system window insets
        // (0, 63, 0, 126) merges (0, 63, 0, 0) for type 1 with (0, 0, 0, 126) for type 2. A mask
        // of 0 gives EMPTY.
        for (int type = 1, index = 0; type <= 512; type <<= 1, index++) {
            if ((typeMask & type) != 0) {
                result = InsetsValue.max(result, insetsForType(type, index, ignoringVisibility));
            }
        }
        return result;
    }

    public InsetsValue insetsForType(int type, int index, boolean ignoringVisibility) {
        // An override wins even when it is EMPTY; an array too short to reach index, or a null
        // slot, falls back to the derived value.
        if (this.overriddenInsets != null && index < this.overriddenInsets.length && this.overriddenInsets[index] != null) {
            return this.overriddenInsets[index];
        }
        // Ignoring visibility swaps the system window insets for the stable insets as the base of
        // every derived type.
        InsetsValue system = ignoringVisibility ? getMandatoryInsets() : getInsetsIgnoringVisibility();
        switch (type) {
            case 1:
                return InsetsValue.of(0, system.top, 0, 0);
            case 2:
                return InsetsValue.of(system.left, 0, system.right, system.bottom);
            case 8: {
                if (ignoringVisibility) {
                    // The IME has no value that ignores visibility here, so this case always gives
                    // EMPTY.
                    return InsetsValue.EMPTY;
                }
                // The IME height is how far the system window bottom exceeds the stable bottom:
                // with 900 and 126 it is 774. A difference of 0 or less gives no IME inset.
                int imeBottom = getInsetsIgnoringVisibility().bottom - getMandatoryInsets().bottom;
                return imeBottom > 0 ? InsetsValue.of(0, 0, 0, imeBottom) : InsetsValue.EMPTY;
            }
            case 16:
                return getSystemGestureInsets();
            case 32:
                return getMandatorySystemGestureInsets();
            case 64:
                return getTappableElementInsets();
            case 128: {
                CutoutInfo cutout = getCutout();
                return cutout != null ? cutout.getSafeInsets() : InsetsValue.EMPTY;
            }
            // Types 4, 256 and 512 have no derivation and give EMPTY unless overridden.
            default:
                return InsetsValue.EMPTY;
        }
    }

    @Override
    public boolean isTypeVisible(int typeMask) {
        for (int type = 1, index = 0; type <= 512; type <<= 1, index++) {
            // A requested type counts as hidden when its insets are EMPTY. Type 8 is skipped, so
            // the IME never makes this false, and a mask of 0 returns true.
            if ((typeMask & type) != 0 && type != 8 && insetsForType(type, index, false).equals(InsetsValue.EMPTY)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public CutoutInfo getCutout() {
        // DisplayCutout exists only from API level 28, so earlier levels report no cutout.
        if (android.os.Build.VERSION.SDK_INT < 28) {
            return null;
        }
        android.view.DisplayCutout cutout = this.platformInsets.getDisplayCutout();
        return cutout != null ? new CutoutInfo(cutout) : null;
    }

    @Override
    public WindowInsetsCompat consumeDisplayCutout() {
        if (android.os.Build.VERSION.SDK_INT < 28) {
            return super.consumeDisplayCutout();
        }
        // The platform returns a new WindowInsets without the cutout; this object and its caches
        // stay as they were.
        return new WindowInsetsCompat(this.platformInsets.consumeDisplayCutout());
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return new WindowInsetsCompat(this.platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        return new WindowInsetsCompat(this.platformInsets.consumeStableInsets());
    }

    @Override
    public void setOverriddenInsets(InsetsValue[] insetsByType) {
        this.overriddenInsets = insetsByType;
    }

    @Override
    public void setRootWindowInsets(WindowInsetsCompat rootInsets) {
        this.rootWindowInsets = rootInsets;
    }

    @Override
    public void setRootViewData(InsetsValue visibleInsets) {
        this.rootViewVisibleInsets = visibleInsets;
    }

    // Below API level 30 the IME shows in the root view's visible area, so that is kept.
    @Override
    public void copyRootViewBounds(View rootView) {
        android.graphics.Rect visible = new android.graphics.Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // The visible frame's four edges are passed unchanged to setRootViewData.
        setRootViewData(InsetsValue.of(visible.left, visible.top, visible.right, visible.bottom));
    }

    @Override
    public void setSystemUiVisibility(int visibility) {
        this.systemUiVisibility = visibility;
    }
}
