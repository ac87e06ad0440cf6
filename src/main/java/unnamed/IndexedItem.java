/*
 * Pairs an int index with an ItemOwner and orders items by ascending index only, so items with
 * equal indexes compare as 0 whatever their source.
 */
package unnamed;

public final class IndexedItem implements Comparable {
    public final int index;
    public final ItemOwner source;

    public IndexedItem(int index, ItemOwner source) {
        this.index = index;
        this.source = source;
    }



    @Override
    public final int compareTo(final Object o) {
        return Integer.compare(index, ((IndexedItem)o).index);
    }
}
