package unnamed;

/**
 * Each step of a SegmentedControl spring: kind 0 sets the press depth (the glass follows the
 * touch with it), kind 1 the indicator's position.
 */
public final class SpringUpdateListener {
    public final SegmentedControl control;
    public final byte kind;

    public SpringUpdateListener(SegmentedControl control, byte kind) {
        this.control = control;
        this.kind = kind;
    }

    public void onAnimationUpdate(SpringAnimation animation, float value, float velocity) {
        SegmentedControl control = this.control;
        if (this.kind == 0) {
            control.pressDepth = value;
            control.ripple.snapPressPosition(control.touchX, control.touchY, value);
        } else {
            control.animatedIndex = value;
        }
        control.invalidate();
    }
}
