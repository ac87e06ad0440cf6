/*
 * Presents an ArraySet as a java.util.Set: add, remove, contains, iterator and size each pass
 * straight to the set field, and AbstractSet builds its other methods on these.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A small set kept in an ArraySet (two sorted arrays, no entry objects).
 */
public final class ArraySetWrapper extends AbstractSet {
    /**
     * Public, so callers can change it directly, and the wrapper sees those changes at once.
     */
    public final ArraySet set = new ArraySet(0);

    @Override
    public boolean add(Object element) {
        return this.set.add(element);
    }

    @Override
    public boolean remove(Object element) {
        return this.set.remove(element);
    }

    @Override
    public boolean contains(Object element) {
        return this.set.contains(element);
    }

    @Override
    public Iterator iterator() {
        return this.set.iterator();
    }

    @Override
    public int size() {
        return this.set.size();
    }
}
