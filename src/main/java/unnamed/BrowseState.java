package unnamed;

import java.util.ArrayList;

/**
 * The pages that a browse grid has loaded so far: the items in order, how many pages and how many
 * raw items the source gave (the offset of the next page), whether the source has more, and
 * whether the list is complete. syncMode tells how a restored grid catches up with its scroll
 * position (1: keep loading while the end is visible).
 */
public final class BrowseState {
    public final ArrayList items = new ArrayList();
    public int loadedPages;
    public int loadedCount;
    public boolean hasMore = true;
    public boolean complete;
    public int syncMode;
    // The last page brought no items; the grid's footer then offers to load on.
    public boolean emptyPage;

    /**
     * Appends a loaded page. A page without a hasMore answer has more only when it brought items.
     */
    public final void addPage(ContentPage page) {
        this.items.addAll(page.items);
        this.emptyPage = page.items.isEmpty();
        this.loadedPages++;
        this.loadedCount += page.rawCount;
        this.hasMore = page.hasMore != null ? page.hasMore.booleanValue() : !page.items.isEmpty();
        this.complete = !this.hasMore;
    }
}
