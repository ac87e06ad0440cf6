/*
 * Stores its elements in one array and answers get and size straight from it. Changes go through
 * AbstractList's defaults, which throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An unchangeable copy of a collection or array, taken at the time of the copy.
 */
public final class FrozenList extends AbstractList {
    public final Object[] elements;

    /**
     * Keeps the given array itself, not a copy, so the caller must not change it afterwards;
     * copyOfArray clones first.
     */
    public FrozenList(Object[] elements) {
        this.elements = elements;
    }

    public static FrozenList copyOf(Collection collection) {
        // An existing FrozenList cannot change, so it is returned as is, with no new copy.
        if (collection instanceof FrozenList) {
            return (FrozenList) collection;
        }
        return new FrozenList(collection.toArray());
    }

    public static FrozenList copyOfArray(Object[] array) {
        return new FrozenList(array.clone());
    }

    @Override
    public Object get(int index) {
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.elements.length;
    }

    @Override
    public Iterator iterator() {
        return frozenIterator();
    }

    public FrozenListIterator frozenIterator() {
        return new FrozenListIterator(this, 0);
    }

    @Override
    public FrozenListIterator listIterator(int index) {
        // index may equal the size, which gives an iterator past the last element: for 3 elements,
        // 0 through 3 are accepted.
        if (index < 0 || index > this.elements.length) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + this.elements.length);
        }
        return new FrozenListIterator(this, index);
    }
}
