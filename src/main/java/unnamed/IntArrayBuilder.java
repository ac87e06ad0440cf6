package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Counts of distinct elements, in the order the elements were first added: keys[i] occurs
 * counts[i] times for every i below size. index finds an element's slot.
 */
public final class IntArrayBuilder {
    public Object[] keys = new Object[0];
    public int[] counts = new int[0];
    public int size;
    public final HashMap index = new HashMap();

    public void ensureCapacity(int capacity) {
        if (capacity > this.keys.length) {
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.counts = Arrays.copyOf(this.counts, capacity);
        }
    }

    // How many times key occurs; 0 when it does not.
    public int countOf(Object key) {
        Integer slot = (Integer) this.index.get(key);
        return slot == null ? 0 : this.counts[slot];
    }

    // Sets key's count and returns the count it had; a new key goes at the end.
    public int insert(int count, Object key) {
        Integer slot = (Integer) this.index.get(key);
        if (slot != null) {
            int old = this.counts[slot];
            this.counts[slot] = count;
            return old;
        }
        if (this.size == this.keys.length) {
            ensureCapacity(Math.max(3, this.size * 2));
        }
        this.keys[this.size] = key;
        this.counts[this.size] = count;
        this.index.put(key, this.size);
        this.size++;
        return 0;
    }

    public CountedEntry getEntry(int i) {
        ControlUtils.checkIndexInRange(i, this.size);
        return new CountedEntry(this.keys[i], this.counts[i]);
    }
}
