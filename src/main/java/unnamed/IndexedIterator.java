package unnamed;

import java.util.Iterator;

/** Walks an IndexedSet through the iterator that the set gives (kind 0, the only kind). */
public final class IndexedIterator<T> implements Iterator<T> {
    public final IndexedSet<T> set;
    public final Iterator<T> source;
    public final byte kind;

    public IndexedIterator(IndexedSet<T> set, byte kind) {
        this.set = set;
        this.source = set.iterator();
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final T next() {
        return this.source.next();
    }

    @Override
    public final void remove() {
        this.source.remove();
    }
}
