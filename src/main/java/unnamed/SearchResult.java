package unnamed;

import java.util.List;

/**
 * One page that a rule site gave for a category or a search: its entries (MediaEntry) and
 * whether a next page can be asked for.
 */
public final class SearchResult {
    public final List items;
    public final boolean hasMore;

    public SearchResult(List items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }
}
