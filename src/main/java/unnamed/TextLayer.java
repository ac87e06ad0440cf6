/*
 * An SVG node for text that reports the title "text" and stores whatever transform matrix it is
 * given.
 */
package unnamed;

import android.graphics.Matrix;

public final class TextLayer extends SvgNode2 implements SvgTransformable {
    public Matrix matrix;

    @Override
    public final void setTransform(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final String getTitle() {
        return "text";
    }
}
