package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a paging banner (see PagerScrollListener). setCurrentItem jumps to an adapter
 * position without animation, as the loop does from its edge copies back to the real pages;
 * settleRunnable brings the list to rest on that position and is dropped when the user scrolls
 * again; notifyPageChanged announces the new page to accessibility services.
 */
public final class PagerRecyclerView extends RecyclerView {
    public int currentItem;
    public final Runnable settleRunnable = () -> smoothScrollToPosition(this.currentItem);

    public PagerRecyclerView(Context context) {
        super(context);
    }

    public final void setCurrentItem(int position) {
        this.currentItem = position;
        scrollToPosition(position);
    }

    public final void notifyPageChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SCROLLED);
    }
}
