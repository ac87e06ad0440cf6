/*
 * Wraps an iterable so that every traversal yields IndexedPair objects, counting positions from
 * zero for each new iterator.
 */
package unnamed;

import java.util.Iterator;

/** The values of an iterable, each paired with its position, in order. */
public final class IndexedIterable implements Iterable {
    public final Iterable source;

    public IndexedIterable(Iterable source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        Iterator values = source.iterator();
        return new Iterator() {
            private int index;

            @Override
            public boolean hasNext() {
                return values.hasNext();
            }

            @Override
            public Object next() {
                // The counter moves only inside next, so calling hasNext repeatedly never skips a
                // position.
                return new IndexedPair(index++, values.next());
            }
        };
    }
}
