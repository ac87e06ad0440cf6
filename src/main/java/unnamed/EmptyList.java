/*
 * Implements List with no state, so every query answers as for zero elements. Every List mutator
 * throws UnsupportedOperationException built by readOnly. iterator and listIterator both go
 * through listIterator(int), which hands out a new anonymous ListIterator standing before nothing.
 * Its mutators refuse with the same message.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

/**
 * The shared read-only empty list. It equals any other empty list, and every index is out of
 * bounds. INSTANCE, j and EMPTY are the one object under the names that callers use.
 */
public class EmptyList implements List, RandomAccess, Serializable {
    public static final EmptyList INSTANCE = new EmptyList();
    public static final EmptyList j = INSTANCE;
    public static final EmptyList EMPTY = INSTANCE;

    @Override
    public boolean equals(Object other) {
        // Class does not matter, so an ArrayList with no elements equals this, and this equals it.
        return other instanceof List && ((List) other).isEmpty();
    }

    @Override
    public int hashCode() {
        // 1 is the List hash of zero elements, since the hash starts at 1 and no element folds
        // into it; it agrees with every empty list this equals.
        return 1;
    }

    @Override
    public String toString() {
        return "[]";
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean contains(Object element) {
        return false;
    }

    @Override
    public boolean containsAll(Collection elements) {
        // True only for an empty argument, since no element is present here; a null argument
        // throws from elements.isEmpty().
        return elements.isEmpty();
    }

    @Override
    public Object get(int index) {
        // Even index 0 throws: get(0) gives "Empty list doesn't contain element at index 0.".
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int indexOf(Object element) {
        return -1;
    }

    @Override
    public int lastIndexOf(Object element) {
        return -1;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        // For size 0 the only valid cursor position is 0; listIterator(1) or listIterator(-1)
        // throws.
        if (index != 0) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
        return new ListIterator() {
            public boolean hasNext() { return false; }
            public boolean hasPrevious() { return false; }
            // The cursor sits before position 0 with nothing on either side, so the previous index
            // is -1.
            public int nextIndex() { return 0; }
            public int previousIndex() { return -1; }
            public Object next() { throw new NoSuchElementException(); }
            public Object previous() { throw new NoSuchElementException(); }
            public void remove() { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
            public void set(Object e) { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
            public void add(Object e) { throw new UnsupportedOperationException("Operation is not supported for read-only collection"); }
        };
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        // (0, 0) is the only valid range, and it returns this same object rather than a new list.
        if (fromIndex == 0 && toIndex == 0) {
            return this;
        }
        throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex);
    }

    @Override
    public Object[] toArray() {
        return new Object[0];
    }

    @Override
    public Object[] toArray(Object[] array) {
        // As the Collection contract asks, the slot after the last element, here index 0, is set
        // to null when the array has room; the caller's array comes back itself, never a new one.
        if (array.length > 0) {
            array[0] = null;
        }
        return array;
    }

    @Override
    public boolean add(Object e) { throw readOnly(); }
    @Override
    public void add(int index, Object e) { throw readOnly(); }
    @Override
    public boolean addAll(Collection c) { throw readOnly(); }
    @Override
    public boolean addAll(int index, Collection c) { throw readOnly(); }
    @Override
    public boolean remove(Object o) { throw readOnly(); }
    @Override
    public Object remove(int index) { throw readOnly(); }
    @Override
    public boolean removeAll(Collection c) { throw readOnly(); }
    @Override
    public boolean retainAll(Collection c) { throw readOnly(); }
    @Override
    public Object set(int index, Object e) { throw readOnly(); }
    @Override
    public void clear() { throw readOnly(); }

    /**
     * Returns rather than throws, so each caller writes throw readOnly() and the compiler sees the
     * method end.
     */
    private static UnsupportedOperationException readOnly() {
        return new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
