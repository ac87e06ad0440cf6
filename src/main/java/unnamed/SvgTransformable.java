package unnamed;

import android.graphics.Matrix;

/**
 * An element with a transform of its own: the parser hands it the matrix of its transform
 * attribute.
 */
public interface SvgTransformable {
    void setTransform(Matrix matrix);
}
