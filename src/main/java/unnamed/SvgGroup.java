/*
 * A group node in an SVG tree that keeps the transform matrix it is given and reports its title as
 * "group".
 */
package unnamed;

import android.graphics.Matrix;

public class SvgGroup extends SvgNode implements SvgTransformable {
    public Matrix matrix;

    @Override
    public final void setTransform(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public String getTitle() {
        return "group";
    }
}
