package unnamed;

import android.view.View;

/**
 * Keeps the player overlay fitted to its views. Kind 0 listens on the root: a new size is stored
 * as the available size and the whole overlay is laid out again. Kind 1 listens on the top and
 * bottom bars: a bar that changed height moves the free area between them, so only the centre
 * controls are placed again.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final PlayerControls controls;
    public final byte kind;

    public LayoutChangeListener(PlayerControls controls, byte kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PlayerControls controls = this.controls;
        if (this.kind == 0) {
            int width = right - left;
            int height = bottom - top;
            if (width == controls.availableWidth && height == controls.availableHeight) {
                return;
            }
            controls.availableWidth = width;
            controls.availableHeight = height;
            controls.relayout();
            return;
        }
        if (bottom - top != oldBottom - oldTop) {
            controls.layoutControls();
        }
    }
}
