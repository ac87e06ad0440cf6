/*
 * Element node with an href string, a transform matrix and four CssLength fields; getTitle names
 * it image and setTransform replaces the stored matrix.
 */
package unnamed;

import android.graphics.Matrix;

public final class ImageElement extends StateHolderBase implements SvgTransformable {
    public String href;
    public Matrix transform;
    public CssLength x;
    public CssLength y;
    public CssLength width;
    public CssLength height;

    @Override
    public final String getTitle() {
        return "image";
    }

    @Override
    public final void setTransform(Matrix matrix) {
        this.transform = matrix;
    }
}
