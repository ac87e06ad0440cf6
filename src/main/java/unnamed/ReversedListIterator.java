/*
 * Walks an IndexMappedList backwards by wrapping a forward ListIterator over its delegate: next
 * steps the delegate back, previous steps it forward, and indices are mirrored as size - 1 - i.
 */
package unnamed;

import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator, kotlin.jvm.internal.markers.KMutableListIterator {
    public final ListIterator delegate;
    public final IndexMappedList list;

    public ReversedListIterator(IndexMappedList list, int index) {
        this.list = list;
        this.delegate = list.delegate.listIterator(IndexMappedList.insertionIndex(index, list));
    }

    @Override
    public final void add(Object element) {
        this.delegate.add(element);
        // Stepping back over the inserted element keeps the ListIterator rule in reversed terms: a
        // following next skips it and previous returns it.
        this.delegate.previous();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.delegate.previous();
    }

    @Override
    public final int nextIndex() {
        // With size 5 and a delegate previousIndex of 3, the next reversed element is forward
        // index 3, so its reversed index is 5 - 1 - 3 = 1.
        return this.list.size() - 1 - this.delegate.previousIndex();
    }

    @Override
    public final Object previous() {
        return this.delegate.next();
    }

    @Override
    public final int previousIndex() {
        return this.list.size() - 1 - this.delegate.nextIndex();
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }

    @Override
    public final void set(Object element) {
        this.delegate.set(element);
    }

}
