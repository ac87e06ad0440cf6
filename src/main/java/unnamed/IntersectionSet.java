package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A live view of the elements of first that second also holds, in first's order.
 */
public final class IntersectionSet extends AbstractSet {
    public final Set first;
    public final Collection second;

    public IntersectionSet(Set first, Collection second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Iterator iterator() {
        Iterator source = this.first.iterator();
        return new Iterator() {
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!this.ready && source.hasNext()) {
                    Object candidate = source.next();
                    if (second.contains(candidate)) {
                        this.next = candidate;
                        this.ready = true;
                    }
                }
                return this.ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                this.ready = false;
                return this.next;
            }
        };
    }

    @Override
    public int size() {
        int size = 0;
        for (Object element : this.first) {
            if (this.second.contains(element)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public boolean contains(Object element) {
        return this.first.contains(element) && this.second.contains(element);
    }
}
