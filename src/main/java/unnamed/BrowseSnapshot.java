package unnamed;

/**
 * How far a browse screen has got, as a scroll restore sees it: the items and pages loaded,
 * whether a load runs, whether more can load, whether the last load failed, whether the screen's
 * scope has ended, and whether the content is still the one the position was saved for. The last
 * argument of the int form marks the arguments left at their defaults (bit 4 loadFailed, bit 5
 * inactive, bit 6 contentUnchanged).
 */
public final class BrowseSnapshot {
    public final int itemCount;
    public final int pageCount;
    public final boolean loading;
    public final boolean canLoadMore;
    public final boolean loadFailed;
    public final boolean inactive;
    public final boolean contentUnchanged;

    public BrowseSnapshot(int itemCount, int pageCount, boolean loading, boolean canLoadMore, boolean loadFailed, boolean inactive, boolean contentUnchanged) {
        this.itemCount = itemCount;
        this.pageCount = pageCount;
        this.loading = loading;
        this.canLoadMore = canLoadMore;
        this.loadFailed = loadFailed;
        this.inactive = inactive;
        this.contentUnchanged = contentUnchanged;
    }

    public BrowseSnapshot(int itemCount, int pageCount, boolean loading, boolean canLoadMore, boolean loadFailed, boolean inactive, int defaults) {
        this(itemCount, pageCount, loading, canLoadMore, (defaults & 16) == 0 && loadFailed, (defaults & 32) == 0 && inactive, true);
    }
}
