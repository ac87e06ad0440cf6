/*
 * Walks a FrozenList in both directions with one cursor, position, that sits between elements.
 * next reads at position and moves right; previous moves left and then reads.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A list iterator over a FrozenList; the list cannot be changed through it.
 */
public final class FrozenListIterator implements ListIterator {
    public final FrozenList list;
    /**
     * Index of the element next() would return, from 0 to the list's size.
     */
    public int position;

    public FrozenListIterator(FrozenList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public boolean hasNext() {
        return this.position < this.list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Example: with 3 elements at position 2, next returns index 2 and leaves position at 3,
        // where hasNext is false; previous then returns index 2 again.
        return this.list.get(this.position++);
    }

    @Override
    public boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return this.list.get(--this.position);
    }

    @Override
    public int nextIndex() {
        return this.position;
    }

    @Override
    public int previousIndex() {
        return this.position - 1;
    }

    /**
     * Each mutator throws, since the list behind the iterator cannot change.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException();
    }
}
