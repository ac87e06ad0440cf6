package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * List view over delegate where positions are translated by ListUtils before every access. Changes
 * go straight through to delegate, so both always show the same elements.
 */
public final class IndexMappedList extends AbstractIndexedList {

    public final List delegate;

    public IndexMappedList(List list) {
        list.getClass();
        super(0);
        delegate = list;
    }

    @Override
    public final int elementCount() {
        return delegate.size();
    }

    @Override
    public final void add(int i, Object obj) {
        delegate.add(ListUtils.insertionIndex(i, this), obj);
    }

    /**
     * This removes the element from delegate and returns it.
     */
    @Override
    public final Object getElement(int i) {
        int index = ListUtils.elementIndex(this, i);
        return delegate.remove(index);
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final Object get(int i) {
        int index = ListUtils.elementIndex(this, i);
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
        int index = ListUtils.elementIndex(this, i);
        return delegate.set(index, obj);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ReversedListIterator(this, i);
    }
}
