/*
 * Scroll listener that reports each vertical change to MainActivity.handleScrollDelta and calls
 * animateBottomBar(false) whenever the view is back at the top.
 */
package unnamed;

import android.view.View;

import dev.belsara.app.MainActivity;

public final class ScrollListener implements View.OnScrollChangeListener {
    public final MainActivity activity;
    public final ManifestCounter target;

    public ScrollListener(MainActivity activity, ManifestCounter manifestCounter) {
        this.activity = activity;
        this.target = manifestCounter;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: scrolling from 300 to 250 passes -50; horizontal movement is ignored.
        MainActivity.handleScrollDelta(this.target, this.activity, scrollY - oldScrollY);
        if (scrollY == 0) {
            this.activity.animateBottomBar(false);
        }
    }
}
