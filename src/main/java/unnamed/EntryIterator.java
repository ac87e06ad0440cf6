package unnamed;

import java.util.Iterator;
import java.util.Map;

/** The values of a map, read from an iterator over its entries; remove takes out the whole entry. */
public final class EntryIterator<T> implements Iterator<T> {
    public final Iterator<? extends Map.Entry<?, T>> entries;

    public EntryIterator(Iterator<? extends Map.Entry<?, T>> entries) {
        this.entries = entries;
    }

    @Override
    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public final T next() {
        return this.entries.next().getValue();
    }

    @Override
    public final void remove() {
        this.entries.remove();
    }
}
