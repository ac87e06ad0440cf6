package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator whose subclass computes each element on demand in a(): it stores the element in k
 * and sets j to 1, or sets j to 2 when there are no more. j is 0 while no element is pending and
 * 3 while a() runs, so an a() that throws leaves the iterator failed.
 */
public abstract class y implements Iterator {
    public int j;
    public Object k;

    public abstract void a();

    @Override
    public final boolean hasNext() {
        int state = this.j;
        if (state == 3) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (state == 1) {
            return true;
        }
        if (state == 2) {
            return false;
        }
        this.j = 3;
        a();
        return this.j == 1;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.j = 0;
        return this.k;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
