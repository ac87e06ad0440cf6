/*
 * Wraps a platform DisplayCutout so that two infos compare by their cutouts and its safe insets
 * come back as one InsetsValue.
 */
package unnamed;

import android.view.DisplayCutout;

import java.util.Objects;

/** The display cutout that window insets report: safeInsets keep content clear of it. */
public final class CutoutInfo {
    public final DisplayCutout cutout;

    public CutoutInfo(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public InsetsValue getSafeInsets() {
        return InsetsValue.of(this.cutout.getSafeInsetLeft(), this.cutout.getSafeInsetTop(), this.cutout.getSafeInsetRight(), this.cutout.getSafeInsetBottom());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CutoutInfo && Objects.equals(this.cutout, ((CutoutInfo) other).cutout);
    }

    @Override
    public int hashCode() {
        // A null cutout hashes to 0, which keeps hashCode consistent with equals, since
        // Objects.equals counts two null cutouts as equal.
        return this.cutout == null ? 0 : this.cutout.hashCode();
    }
}
