package unnamed;

/** Collects elements for an immutable collection; add takes one element and returns the builder. */
public abstract class CollectionBuilder {
    public abstract CollectionBuilder add(Object element);

    public void addElement(Object element) {
        add(element);
    }

    /**
     * The capacity to grow an array of oldCapacity to so that it holds minCapacity: half as much
     * again plus one, or the next power of two when that is still too small.
     */
    public static int grownCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }
}
