package unnamed;

/**
 * Bytes kept as several arrays: items are the arrays in order, and offsets[i] is the running byte
 * count at the end of items[i], so a binary search over offsets finds the array of any position.
 */
public final class SortedIntArray {
    public final byte[][] items;
    public final int[] offsets;

    public SortedIntArray(byte[][] items, int[] offsets) {
        this.items = items;
        this.offsets = offsets;
    }
}
