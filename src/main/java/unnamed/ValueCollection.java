/*
 * Subclasses supply size and get by position. The iterator walks the positions from 0 up to size
 * through get, so each subclass only has to index.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The values of an immutable map, read by position, in the map's order. */
public abstract class ValueCollection extends ImmutableCollectionBase {

    public abstract Object get(int index);

    @Override
    public Iterator iterator() {
        return new Iterator() {
            // Position that the next call to next reads, starting at 0.
            int next;

            @Override
            public boolean hasNext() {
                return this.next < size();
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return get(this.next++);
            }
        };
    }
}
