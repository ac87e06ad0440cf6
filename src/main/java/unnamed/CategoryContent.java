package unnamed;

import java.util.List;

/** The titles of one discover category, and whether only some of its pages could be read (isPartial). */
public final class CategoryContent {
    public final List items;
    public final boolean isPartial;

    public CategoryContent(List items, boolean isPartial) {
        this.items = items;
        this.isPartial = isPartial;
    }
}
