/*
 * Waits for a layout that gives the strip a real width and has a button at
 * EpisodeDetailView.selectedGroup, then centres that button in the strip. The restored flag is
 * shared from outside, so once it is set, later layouts do not scroll again.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Once the line strip of EpisodeDetailView has its size, scrolls it (one time only) so the selected
 * line's button is in view.
 */
public final class SourceStripLayoutListener implements View.OnLayoutChangeListener {
    public final MutableBoolean restored;
    public final HorizontalScrollView strip;
    public final LinearLayout buttons;
    public final EpisodeDetailView view;

    public SourceStripLayoutListener(MutableBoolean restored, HorizontalScrollView strip, LinearLayout buttons, EpisodeDetailView view) {
        this.restored = restored;
        this.strip = strip;
        this.buttons = buttons;
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero width means the strip has not been measured yet, so a centre could not be worked
        // out.
        if (this.restored.value || right - left <= 0) {
            return;
        }
        View button = this.buttons.getChildAt(this.view.selectedGroup);
        // The button may not have been added yet; restored stays false, so a later layout tries
        // again.
        if (button == null) {
            return;
        }
        this.restored.value = true;
        // This lines the button's centre up with the strip's centre. For example, left 400, width
        // 100 and strip width 300 give 400 + 50 - 150 = 300. The max(0, …) keeps a button near the
        // start from asking for a negative scroll.
        int x = button.getLeft() + button.getWidth() / 2 - this.strip.getWidth() / 2;
        this.strip.scrollTo(Math.max(0, x), 0);
    }
}
