package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * The live list of values under one key of owner's map. Every change goes through to the backing
 * list and keeps owner.o (the count of all values) in step; the key is put back in owner.n when
 * the list stops being empty and dropped when it becomes empty. A view made from another view
 * (ancestor) hands those map updates to the outermost view.
 */
public class WrappedList extends AbstractList {
    public final MapBasedMultimap owner;
    public final Object key;
    public List delegate;
    public final WrappedList ancestor;
    public final List ancestorDelegate;

    public WrappedList(MapBasedMultimap owner, Object key, List delegate, WrappedList ancestor) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
        this.ancestorDelegate = ancestor == null ? null : ancestor.delegate;
    }

    /**
     * An empty view picks up a list that was put in the map for its key after the view was made.
     */
    public final void refreshIfEmpty() {
        WrappedList parent = this.ancestor;
        if (parent != null) {
            parent.refreshIfEmpty();
            if (parent.delegate != this.ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty()) {
            List current = (List) this.owner.n.get(this.key);
            if (current != null) {
                this.delegate = current;
            }
        }
    }

    public final void removeIfEmpty() {
        WrappedList parent = this.ancestor;
        if (parent != null) {
            parent.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            this.owner.n.remove(this.key);
        }
    }

    public final void addToMap() {
        WrappedList parent = this.ancestor;
        if (parent != null) {
            parent.addToMap();
        } else {
            this.owner.n.put(this.key, this.delegate);
        }
    }

    @Override
    public final int size() {
        refreshIfEmpty();
        return this.delegate.size();
    }

    @Override
    public final Object get(int index) {
        refreshIfEmpty();
        return this.delegate.get(index);
    }

    @Override
    public final Object set(int index, Object value) {
        refreshIfEmpty();
        return this.delegate.set(index, value);
    }

    @Override
    public final void add(int index, Object value) {
        refreshIfEmpty();
        boolean wasEmpty = this.delegate.isEmpty();
        this.delegate.add(index, value);
        this.owner.o++;
        this.modCount++;
        if (wasEmpty) {
            addToMap();
        }
    }

    @Override
    public final Object remove(int index) {
        refreshIfEmpty();
        Object removed = this.delegate.remove(index);
        this.owner.o--;
        this.modCount++;
        removeIfEmpty();
        return removed;
    }

    @Override
    public final boolean addAll(int index, Collection values) {
        if (values.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = this.delegate.addAll(index, values);
        if (changed) {
            this.owner.o += this.delegate.size() - oldSize;
            this.modCount++;
            if (oldSize == 0) {
                addToMap();
            }
        }
        return changed;
    }

    @Override
    public final void clear() {
        int oldSize = size();
        if (oldSize == 0) {
            return;
        }
        this.delegate.clear();
        this.owner.o -= oldSize;
        this.modCount++;
        removeIfEmpty();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        refreshIfEmpty();
        return this.delegate.equals(other);
    }

    @Override
    public final int hashCode() {
        refreshIfEmpty();
        return this.delegate.hashCode();
    }

    @Override
    public final String toString() {
        refreshIfEmpty();
        return this.delegate.toString();
    }

    /**
     * A sub-list is a view of this one, so its changes reach the map through this view.
     */
    @Override
    public final List subList(int fromIndex, int toIndex) {
        refreshIfEmpty();
        List part = this.delegate.subList(fromIndex, toIndex);
        WrappedList parent = this.ancestor == null ? this : this.ancestor;
        return this instanceof RandomAccessWrappedList ? new RandomAccessWrappedList(this.owner, this.key, part, parent) : new WrappedList(this.owner, this.key, part, parent);
    }
}
