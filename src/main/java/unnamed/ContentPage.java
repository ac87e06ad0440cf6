/*
 * Immutable page of results carrying items, an optional hasMore flag, a raw count that may not be
 * below the item count, and optional filters, with value equality over all four fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ContentPage {
    public final List filters;
    public final Boolean hasMore;
    public final List items;
    public final int rawCount;

    /**
     * items must be non-null (getClass() throws otherwise); a rawCount below items.size(), such as
     * 3 for five items, logs an error and then throw null raises a NullPointerException, so no
     * such page is built.
     */
    public ContentPage(List items, Boolean hasMore, int rawCount, ArrayList filters) {
        items.getClass();
        this.items = items;
        this.hasMore = hasMore;
        this.rawCount = rawCount;
        this.filters = filters;
        if (rawCount < items.size()) {
            Logger2.error("来源分页计数不正确");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ContentPage) {
            ContentPage contentPage = (ContentPage) other;
            if (CoreHelpers.areEqual(this.items, contentPage.items) && CoreHelpers.areEqual(this.hasMore, contentPage.hasMore) && this.rawCount == contentPage.rawCount && CoreHelpers.areEqual(this.filters, contentPage.filters)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The standard 31-multiplier hash runs over the same fields that equals compares, using 0
        // for a null hasMore or null filters.
        int result = this.items.hashCode() * 31;
        Boolean bool = this.hasMore;
        int hashCode2 = (((result + (bool == null ? 0 : bool.hashCode())) * 31) + this.rawCount) * 31;
        List list = this.filters;
        return hashCode2 + (list != null ? list.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ContentPage(items=" + this.items + ", hasMore=" + this.hasMore + ", rawCount=" + this.rawCount + ", filters=" + this.filters + ")";
    }
}
