package unnamed;

/** The largest sizes, in pixels, that bitmaps may take; count of them given with the values. */
public final class SizeHolder {
    public final int count;
    public final int[] values;

    public SizeHolder(int count, int[] values) {
        this.count = count;
        this.values = values;
    }

    /** The largest of the sizes: a bitmap within it fits every bound in some orientation. */
    public final int largest() {
        int largest = 0;
        for (int i = 0; i < this.count && i < this.values.length; i++) {
            largest = Math.max(largest, this.values[i]);
        }
        return largest;
    }
}
