package unnamed;

import android.opengl.Matrix;

/** Matrix helpers for the orientation sensor. */
public abstract class OrientationMatrixUtils {
    /**
     * The matrix that turns the view back to face where the device pointed at first: a rotation
     * about the vertical axis only, taken from the third column of rotationMatrix.
     */
    public static void c(float[] recenterMatrix, float[] rotationMatrix) {
        Matrix.setIdentityM(recenterMatrix, 0);
        float norm = (float) Math.sqrt(rotationMatrix[10] * rotationMatrix[10] + rotationMatrix[8] * rotationMatrix[8]);
        recenterMatrix[0] = rotationMatrix[10] / norm;
        recenterMatrix[2] = rotationMatrix[8] / norm;
        recenterMatrix[8] = -rotationMatrix[8] / norm;
        recenterMatrix[10] = rotationMatrix[10] / norm;
    }
}
