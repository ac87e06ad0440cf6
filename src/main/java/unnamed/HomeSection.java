package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * One row of the home feed: its key (kept as the row's tag to restore the scroll position), its
 * title and its entries.
 */
public final class HomeSection {
    public final String key;
    public final String title;
    public final List items;

    public HomeSection(String key, String title, List items) {
        key.getClass();
        title.getClass();
        items.getClass();
        this.key = key;
        this.title = title;
        this.items = items;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeSection)) {
            return false;
        }
        HomeSection o = (HomeSection) other;
        return this.key.equals(o.key) && this.title.equals(o.title) && this.items.equals(o.items);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.key, this.title, this.items);
    }

    @Override
    public final String toString() {
        return "HomeSection(key=" + this.key + ", title=" + this.title + ", items=" + this.items + ")";
    }
}
