/*
 * Runnable that, after a restore, decides whether one of three browse hosts should load more
 * items; type selects the host class. Each branch first confirms that the captured generation is
 * still current, the host is attached, no restore is active, none of the host's stop flags are set
 * and the item state has more. It then computes nearEnd from the grid's visible positions. The
 * host's retry tracker always gets the generation and nearEnd. A load starts when the host is near
 * the end and either the tracker says to retry or the values captured at posting still match the
 * host's live state.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class BrowseRestoreTask implements Runnable {
    public final ViewGroup host;
    /**
     * Restore generation captured at posting time; when the host's current generation differs,
     * nearEnd is false and no load starts.
     */
    public final int generation;
    public final boolean attachedAtCapture;
    public final boolean coordinatorScrolled;
    /**
     * Captured together with the two flags above; the fallback load path requires it to still
     * equal the host's live restore counter.
     */
    public final int coordinatorRestoreCount;
    /**
     * Selects the branch in run(): 0 casts host to MovieBrowseView, 1 to BrowseGridLayout, and any
     * other value to BrowseView; a host of the wrong class throws ClassCastException.
     */
    public final byte type;

    public BrowseRestoreTask(int generation, BrowseGridLayout host, boolean attachedAtCapture, boolean coordinatorScrolled, int coordinatorRestoreCount) {
        // This constructor fixes type to 1, so it always takes the BrowseGridLayout branch.
        this.type = 1;
        this.generation = generation;
        this.host = host;
        this.attachedAtCapture = attachedAtCapture;
        this.coordinatorScrolled = coordinatorScrolled;
        this.coordinatorRestoreCount = coordinatorRestoreCount;
    }

    /**
     * type is given explicitly here, and host must be castable to the class that this type selects
     * in run().
     */
    public BrowseRestoreTask(LinearLayout host, int generation, boolean attachedAtCapture, boolean coordinatorScrolled, int coordinatorRestoreCount, byte type) {
        this.type = type;
        this.host = host;
        this.generation = generation;
        this.attachedAtCapture = attachedAtCapture;
        this.coordinatorScrolled = coordinatorScrolled;
        this.coordinatorRestoreCount = coordinatorRestoreCount;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                boolean nearEnd;
                MovieBrowseView browse = (MovieBrowseView) host;
                GridLayoutManager layout = (GridLayoutManager) browse.gridView.getLayoutManager();
                // getClass() makes a missing layout manager fail here with NullPointerException
                // before any position is read.
                layout.getClass();
                if (generation == browse.getBrowseRestoreGeneration() && browse.isAttachedToWindow() && !browse.getBrowseRestoreActive() && !browse.exhausted && !browse.cancelled && !browse.reloadPending && browse.getMemory$app().hasMore) {
                    int count = browse.getMemory$app().items.size();
                    int first = layout.findFirstVisibleItemPosition();
                    int last = layout.findLastVisibleItemPosition();
                    int span = layout.getSpanCount();
                    // Near the end: at most two screens of visible rows (capped at 60 items) remain after the last visible item
                    boolean closeToEdge = count > 0 && first >= 0 && last >= first && span > 0 && count - 1 - (last > count - 1 ? count - 1 : last) <= Math.min((last / span - first / span + 1 < 1 ? 1 : last / span - first / span + 1) * 2 * span, 60);
                    nearEnd = closeToEdge;
                } else {
                    nearEnd = false;
                }
                // shouldRetry is called whether or not nearEnd is true, and before the load
                // decision.
                boolean retry = browse.apiClient.shouldRetry(generation, nearEnd);
                int syncMode = browse.getMemory$app().syncMode;
                int currentCount = browse.restoreCount;
                // Without a retry signal, a load still starts only if the host was attached at
                // capture, syncMode is 1, it had not scrolled, and its restore count is unchanged.
                if (nearEnd && (retry || attachedAtCapture && syncMode == 1 && !coordinatorScrolled && coordinatorRestoreCount == currentCount)) {
                    browse.load(false);
                }
                return;
            }
            case 1:  {
                boolean nearEnd;
                BrowseGridLayout coordinator = (BrowseGridLayout) host;
                int liveGeneration = coordinator.getBrowseRestoreGeneration();
                GridLayoutManager layout = coordinator.gridLayoutManager;
                if (generation == liveGeneration && coordinator.isAttachedToWindow() && !coordinator.getBrowseRestoreActive() && coordinator.pendingLoad == null && !coordinator.cancelled && coordinator.loadJob == null && coordinator.browseState.hasMore) {
                    int count = ((ArrayList) coordinator.browseState.items).size();
                    int first = layout.findFirstVisibleItemPosition();
                    int last = layout.findLastVisibleItemPosition();
                    int span = layout.getSpanCount();
                    // For example, count 100, first 80, last 91 and span 3 give 91/3 - 80/3 + 1 =
                    // 5 visible rows, a threshold of min(5*2*3, 60) = 30, and 99 - 91 = 8 items
                    // left, so nearEnd is true. last is clamped to count - 1, and the row count
                    // never drops below 1.
                    boolean closeToEdge = count > 0 && first >= 0 && last >= first && span > 0 && count - 1 - (last > count - 1 ? count - 1 : last) <= Math.min((last / span - first / span + 1 < 1 ? 1 : last / span - first / span + 1) * 2 * span, 60);
                    nearEnd = closeToEdge;
                } else {
                    nearEnd = false;
                }
                boolean retry = coordinator.itemCache.shouldRetry(generation, nearEnd);
                int syncMode = coordinator.browseState.syncMode;
                int currentCount = coordinator.browseRestoreCount;
                // Unlike type 0, the fallback here also requires that the grid cannot scroll
                // further down.
                if (nearEnd && (retry || attachedAtCapture && syncMode == 1 && !coordinatorScrolled && coordinatorRestoreCount == currentCount && !coordinator.browseGrid.canScrollVertically(1))) {
                    coordinator.loadContent();
                }
                return;
            }
        }
        // Any type other than 0 or 1 reaches this BrowseView branch.
        boolean nearEnd;
        BrowseView browse = (BrowseView) host;
        RecyclerView grid = browse.grid;
        ItemModel itemState = browse.state;
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        layout.getClass();
        // Two different hasMore flags are read: the view's own must be false and the item state's
        // must be true.
        if (generation == browse.getBrowseRestoreGeneration() && browse.isAttachedToWindow() && !browse.getBrowseRestoreActive() && !browse.hasMore && !browse.loadCancelled && itemState.hasMore) {
            int count = itemState.items.size();
            int first = layout.findFirstVisibleItemPosition();
            int last = layout.findLastVisibleItemPosition();
            int span = layout.getSpanCount();
            nearEnd = count > 0 && first >= 0 && last >= first && span > 0 && count - 1 - (last > count - 1 ? count - 1 : last) <= Math.min((last / span - first / span + 1 < 1 ? 1 : last / span - first / span + 1) * 2 * span, 60);
        } else {
            nearEnd = false;
        }
        boolean retry = browse.scrollState.shouldRetry(generation, nearEnd);
        int syncMode = itemState.syncMode;
        int currentCount = browse.restoreCounter;
        if (nearEnd && (retry || attachedAtCapture && syncMode == 1 && !coordinatorScrolled && coordinatorRestoreCount == currentCount && !grid.canScrollVertically(1))) {
            browse.startLoad(false);
        }
    }

}
