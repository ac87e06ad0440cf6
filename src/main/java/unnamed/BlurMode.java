package unnamed;

/**
 * Automatic draws glass where the device can (blur, and the optics shader from API 33); Solid
 * always draws the opaque fill and turns the press and motion effects off.
 */
public enum BlurMode {
    Automatic,
    Solid
}
