package unnamed;

import java.util.Iterator;

/** An iterator over an immutable collection: remove always fails. */
public abstract class UnmodifiableIterator implements Iterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
