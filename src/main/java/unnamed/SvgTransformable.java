package unnamed;

import android.graphics.Matrix;

/**
 * Lets an element apply its own transform to the supplied Matrix.
 */
public interface SvgTransformable {
    void applyTo(Matrix matrix);
}
