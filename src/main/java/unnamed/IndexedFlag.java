/*
 * Immutable pair of an index and a selected flag; the constructor discards its first argument.
 */
package unnamed;

public final class IndexedFlag {
    public final int index;
    public final boolean selected;

    public IndexedFlag(int ignored, int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }
}
