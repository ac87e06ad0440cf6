package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * The items of a list, each with its position in it (Kotlin's withIndex): the iterator gives an
 * IndexedPair per item, in order.
 */
public final class ResultMap implements Iterable {
    public final List items;

    public ResultMap(List items) {
        this.items = items;
    }

    @Override
    public final Iterator iterator() {
        final Iterator delegate = this.items.iterator();
        return new Iterator() {
            private int index;

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public Object next() {
                return new IndexedPair(this.index++, delegate.next());
            }
        };
    }
}
