/*
 * Read-through view over a backing list that applies the mapper each time an element is read.
 * Nothing is cached, so later changes to the backing list show through. Size, emptiness and
 * removals go straight to the backing list, and remove returns the mapped form of the removed
 * element. Iteration wraps the backing list's own list iterator.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class MappedList extends AbstractList implements RandomAccess, Serializable {
    public final List source;
    public final ValueMapper mapper;

    public MappedList(ValueMapper function, List list) {
        // A null list throws NullPointerException here; the mapper is not checked.
        list.getClass();
        this.source = list;
        this.mapper = function;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        Object element = this.source.get(i);
        return this.mapper.apply(element);
    }

    @Override // java.util.AbstractCollection
    public final boolean isEmpty() {
        return this.source.isEmpty();
    }

    @Override // java.util.AbstractCollection, java.lang.Iterable
    public final Iterator iterator() {
        return listIterator();
    }

    @Override // java.util.AbstractList, java.util.List
    public final ListIterator listIterator(int i) {
        return new MappingListIterator(this, this.source.listIterator(i), (byte) 0);
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        Object element = this.source.remove(i);
        return this.mapper.apply(element);
    }

    @Override // java.util.AbstractList
    public final void removeRange(int i, int i2) {
        // The range is removed by clearing a sublist of the backing list in one step.
        this.source.subList(i, i2).clear();
    }

    @Override // java.util.AbstractCollection
    public final int size() {
        return this.source.size();
    }
}
