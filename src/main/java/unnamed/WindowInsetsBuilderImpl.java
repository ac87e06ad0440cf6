/*
 * Builds WindowInsetsCompat on top of the platform WindowInsets.Builder: setters convert each
 * InsetsValue to platform insets and write them into builder, and build copies the result into a
 * compat object with the extra state kept by the base class.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderImpl extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderImpl() {
        this.builder = AndroidApi.newWindowInsetsBuilder();
    }

    public WindowInsetsBuilderImpl(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
        WindowInsets platformInsets = windowInsetsCompat.toPlatformInsets();
        // Starts from a copy of the given insets when they have a platform form, otherwise from an
        // empty builder.
        this.builder = platformInsets != null ? WindowInsetsHelper.createBuilder(platformInsets) : AndroidApi.newWindowInsetsBuilder();
    }

    @Override
    public WindowInsetsCompat build() {
        // Pending inset types are applied first, so they are in builder before it is built.
        applyInsetTypes();
        WindowInsetsCompat buildForView = WindowInsetsCompat.buildForView(this.builder.build(), null);
        buildForView.impl.setOverriddenInsets(this.insetValues);
        // The display shape is cleared rather than carried over.
        buildForView.impl.setDisplayShape(null);
        buildForView.impl.setBoundingRects(this.boundingRects);
        buildForView.impl.setBoundingRectsIgnoringVisibility(this.precisionRects);
        return buildForView;
    }

    @Override
    public void setMandatorySystemGestureInsets(InsetsValue insets) {
        AndroidApi.setMandatorySystemGestureInsets(this.builder, insets.toInsets());
    }

    @Override
    public void setSystemGestureInsets(InsetsValue insets) {
        AndroidApi.setSystemGestureInsets(this.builder, insets.toInsets());
    }

    @Override
    public void setSystemWindowInsets(InsetsValue insets) {
        AndroidApi.setSystemWindowInsets(this.builder, insets.toInsets());
    }

    @Override
    public void setTappableElementInsets(InsetsValue insets) {
        AndroidApi.setTappableElementInsets(this.builder, insets.toInsets());
    }
}
