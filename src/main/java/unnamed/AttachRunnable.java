package unnamed;

/**
 * Posted when the home feed is attached (kind 0): once the list has been laid out, the shelves
 * that are on screen start loading.
 */
public final class AttachRunnable implements Runnable {
    public final HomeFeedView view;
    public final byte kind;

    public AttachRunnable(HomeFeedView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.view.loadVisibleShelves();
        this.view.finishRefreshIfReady();
    }
}
