/*
 * Runnable for MainActivity with two jobs, chosen by which constructor built it. It either scrolls
 * the body's parent ScrollView to a vertical offset, or attaches scroll listeners to the page when
 * the activity's colorIndex still equals the captured number. Both jobs read the activity's view
 * fields when they run and throw if body or page has not been set.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import dev.belsara.app.MainActivity;

public final class ScrollRunnable implements Runnable {
    public final byte mode;
    public final int offset;
    public final MainActivity activity;

    /**
     * Offset first selects mode 1, where offset is compared with the activity's colorIndex.
     */
    public ScrollRunnable(int offset, MainActivity activity) {
        this.mode = 1;
        this.offset = offset;
        this.activity = activity;
    }

    /**
     * Activity first selects mode 0, where offset is a vertical scroll position in pixels.
     */
    public ScrollRunnable(MainActivity activity, int offset) {
        this.mode = 0;
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        MainActivity activity = this.activity;
        int id = this.offset;
        switch (mode) {
            case 0:
                View body = activity.body;
                if (body == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("body");
                    throw null;
                }
                ViewParent parent = body.getParent();
                // Only a direct ScrollView parent is scrolled; with any other parent, nothing
                // moves.
                ScrollView scrollView = parent instanceof ScrollView ? (ScrollView) parent : null;
                if (scrollView != null) {
                    scrollView.scrollTo(0, id);
                }
                return;
            default:
                int i = activity.colorIndex;
                // Runs only when colorIndex still equals the value captured at construction, so a
                // run queued for an older value is skipped.
                if (id != i) {
                    return;
                }
                LinearLayout linearLayout = activity.page;
                if (linearLayout == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("page");
                    throw null;
                }
                activity.attachScrollListeners(linearLayout);
                return;
        }
    }
}
