package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the scrolling of a screen's list; kind says which screen target is. The paged grids
 * (0 BrowseHomeView, 3 MovieBrowseView, 6 BrowseGridLayout, 7 BrowseView) ask for the next page
 * when a downward scroll brings the end near, but not while a scroll position is being restored.
 * Kind 1 is a RestorePositionTask: a drag by the user ends the restore, which leaves the list
 * where the user put it. Kind 2 moves HomeView's banner with the list, so it stays behind the
 * rows that cover it.
 */
public final class ScrollListener2 extends RecyclerView.OnScrollListener {
    public final Object target;
    public final byte kind;

    public ScrollListener2(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 1 is SCROLL_STATE_DRAGGING.
        if (this.kind == 1 && newState == 1) {
            ((RestorePositionTask) this.target).finish(false, false, false);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 0: {
                BrowseHomeView home = (BrowseHomeView) this.target;
                if (dy > 0 && !home.getBrowseRestoreActive() && nearEnd(recyclerView)) {
                    home.clearBrowse();
                }
                return;
            }
            case 2: {
                HomeView home = (HomeView) this.target;
                home.heroBanner.setTranslationY(-recyclerView.computeVerticalScrollOffset());
                return;
            }
            case 3: {
                MovieBrowseView movies = (MovieBrowseView) this.target;
                if (dy > 0 && !movies.getBrowseRestoreActive() && !movies.exhausted && !movies.cancelled && !movies.reloadPending && nearEnd(recyclerView)) {
                    movies.load(false);
                }
                return;
            }
            case 6: {
                BrowseGridLayout grid = (BrowseGridLayout) this.target;
                if (dy > 0 && !grid.getBrowseRestoreActive() && !grid.cancelled && nearEnd(recyclerView)) {
                    grid.loadContent();
                }
                return;
            }
            case 7: {
                BrowseView browse = (BrowseView) this.target;
                // hasMore marks a failed load here; a failure waits for a tap instead.
                if (dy > 0 && !browse.getBrowseRestoreActive() && !browse.hasMore && !browse.loadCancelled && nearEnd(recyclerView)) {
                    browse.startLoad(false);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Near the end when at most two screens of rows (and no more than 60 items) follow the last
     * visible item, the same measure the restore uses.
     */
    public static boolean nearEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null) {
            return false;
        }
        LinearLayoutManager layout = (LinearLayoutManager) manager;
        int count = adapter.getItemCount();
        int first = layout.findFirstVisibleItemPosition();
        int last = layout.findLastVisibleItemPosition();
        int span = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
        if (count <= 0 || first < 0 || last < first) {
            return false;
        }
        int rows = Math.max(1, last / span - first / span + 1);
        return count - 1 - Math.min(last, count - 1) <= Math.min(rows * 2 * span, 60);
    }
}
