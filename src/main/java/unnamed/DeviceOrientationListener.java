package unnamed;

/** Hears the device orientation as a rotation matrix and the roll angle in radians. */
public interface DeviceOrientationListener {
    void a(float[] rotationMatrix, float roll);
}
