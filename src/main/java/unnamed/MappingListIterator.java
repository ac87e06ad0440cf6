/*
 * Wraps a list iterator so elements pass through the mapper of the MappedList it was built from.
 * transform is the hook that applies the mapper, and previous uses it here. Index queries go
 * straight to the wrapped iterator, and writes are refused.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends TransformingIterator implements ListIterator {
    public final byte mode;
    public final AbstractList source;

    /**
     * mode selects the owner of the mapper: source is a MappedList whatever the mode.
     */
    public MappingListIterator(AbstractList source, ListIterator iterator, byte mode) {
        super(iterator);
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object transform(Object input) {
        // Both branches call the same mapper, so mode does not change the result here.
        switch (mode) {
            case 0:
                return ((MappedList) source).mapper.apply(input);
            default:
                return ((MappedList) source).mapper.apply(input);
        }
    }

    @Override
    public final void add(Object obj) {
        // Adding through this iterator always throws UnsupportedOperationException, as set below
        // does too.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) delegate).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) delegate).nextIndex();
    }

    @Override
    public final Object previous() {
        // Moves the wrapped iterator back, then maps the element it returned.
        return transform(((ListIterator) delegate).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) delegate).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
