package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * List view over delegate where positions are translated before every access. Changes
 * go straight through to delegate, so both always show the same elements.
 */
public final class IndexMappedList extends AbstractIndexedList {

    public final List delegate;

    public IndexMappedList(List list) {
        super(0);
        list.getClass();
        delegate = list;
    }

    // Position i of this view is delegate's position size - 1 - i.
    public static int elementIndex(IndexMappedList list, int i) {
        int last = list.size() - 1;
        if (i < 0 || i > last) {
            throw new IndexOutOfBoundsException("Element index " + i + " must be in range [0, " + last + "].");
        }
        return last - i;
    }

    // Insertion point i of this view is delegate's insertion point size - i.
    public static int insertionIndex(int i, IndexMappedList list) {
        int size = list.size();
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException("Position index " + i + " must be in range [0, " + size + "].");
        }
        return size - i;
    }

    @Override
    public final int elementCount() {
        return delegate.size();
    }

    @Override
    public final void add(int i, Object obj) {
        delegate.add(insertionIndex(i, this), obj);
    }

    /**
     * This removes the element from delegate and returns it.
     */
    @Override
    public final Object getElement(int i) {
        int index = elementIndex(this, i);
        return delegate.remove(index);
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final Object get(int i) {
        int index = elementIndex(this, i);
        return delegate.get(index);
    }

    @Override
    public final Iterator iterator() {
        return new ReversedListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator() {
        return new ReversedListIterator(this, 0);
    }

    @Override
    public final Object set(int i, Object obj) {
        int index = elementIndex(this, i);
        return delegate.set(index, obj);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ReversedListIterator(this, i);
    }
}
