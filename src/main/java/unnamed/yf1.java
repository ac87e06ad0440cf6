package unnamed;

/** Hears the device orientation as a rotation matrix and the roll angle in radians. */
public interface yf1 {
    void a(float[] rotationMatrix, float roll);
}
