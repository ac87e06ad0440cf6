package unnamed;

import java.util.Iterator;

/**
 * Walks the values that a DelegatingMap keeps in its own arrays (while it has no backing map).
 * kind 2 is the values view; it reads the map's size on each step, so it sees the map as it is.
 */
public final class LazyMapIterator<T, M extends DelegatingMap<?, T>> implements Iterator<T> {
    public final M map;
    public final byte kind;
    public int index;

    public LazyMapIterator(M map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.map.size();
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            ErrorReporter.noSuchElement();
            return null;
        }
        return this.map.valueAt(this.index++);
    }
}
