package unnamed;

import java.util.Iterator;

/**
 * An iterator over delegate that hands out transform of each element; removal goes to delegate.
 * MappingIterator and MappingListIterator say what transform does.
 */
public abstract class TransformingIterator implements Iterator {
    public final Iterator delegate;

    public TransformingIterator(Iterator delegate) {
        delegate.getClass();
        this.delegate = delegate;
    }

    public abstract Object transform(Object input);

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return transform(this.delegate.next());
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
