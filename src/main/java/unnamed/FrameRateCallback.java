package unnamed;

/**
 * Who hears a new frame rate from FrameRateEstimator. kind picks the target's type: 7 is a
 * ClockHolder, any other kind a PlayerInstance.
 */
public final class FrameRateCallback {
    public final byte kind;
    public final Object target;

    public FrameRateCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
