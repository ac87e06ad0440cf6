package unnamed;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scroll view of the player's in-overlay menu. Its height is capped at the overlay's height
 * inside the insets, less a 16dp margin at top and bottom, so a long menu scrolls instead of
 * running under the system bars. Before the overlay is measured there is no cap.
 */
public final class ScrollPanel extends ScrollView {
    public final PlayerControls controls;

    public ScrollPanel(PlayerControls controls, Context context) {
        super(context);
        this.controls = controls;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PlayerControls controls = this.controls;
        if (controls.availableHeight > 0) {
            int cap = controls.availableHeight - controls.topInset - controls.bottomInset - AppHelpers.dpToPx(getContext(), 32);
            if (cap < 1) {
                cap = 1;
            }
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int limit = mode == MeasureSpec.UNSPECIFIED ? cap : Math.min(cap, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
