package unnamed;

/**
 * Posted after the home feed changed what it shows. Kind 1: a section row was bound, so shelves
 * that scrolled into view may start loading. Kind 3: the cached shelves were read at attach; the
 * whole list is rebound first.
 */
public final class ShelfRefreshTask implements Runnable {
    public final HomeFeedView view;
    public final byte kind;

    public ShelfRefreshTask(HomeFeedView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 3) {
            this.view.adapter.notifyDataSetChanged();
        }
        this.view.loadVisibleShelves();
    }
}
