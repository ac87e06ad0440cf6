package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The home feed's scroll listener (kind 5): shelves load lazily, so each scroll lets the ones now
 * on screen start.
 */
public final class FeedScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFeedView view;
    public final byte kind;

    public FeedScrollListener(HomeFeedView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.view.loadVisibleShelves();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is SCROLL_STATE_IDLE: the list settled, so the visible set is final.
        if (newState == 0) {
            this.view.loadVisibleShelves();
        }
    }
}
