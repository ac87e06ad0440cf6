package unnamed;

import java.util.AbstractSet;

/** A set that keeps its element count in size, for views that read it without a call. */
public abstract class IndexedSet<E> extends AbstractSet<E> {
    public int size;

    @Override
    public int size() {
        return this.size;
    }
}
