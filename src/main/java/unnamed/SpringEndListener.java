package unnamed;

/**
 * The indicator spring of a SegmentedControl has stopped: unless it was cancelled, the indicator
 * rests on the selected tab with no overscroll stretch left.
 */
public final class SpringEndListener {
    public final SegmentedControl control;

    public SpringEndListener(SegmentedControl control) {
        this.control = control;
    }

    public void onAnimationEnd(SpringAnimation animation, boolean canceled, float value, float velocity) {
        if (canceled) {
            return;
        }
        SegmentedControl control = this.control;
        control.animatedIndex = control.selectedIndex;
        control.overscrollOffset = 0.0F;
        control.invalidate();
    }
}
