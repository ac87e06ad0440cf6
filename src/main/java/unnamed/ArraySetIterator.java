/*
 * Iterates either an ArraySet's elements or an IndexedMap's values, chosen by kind. hasNext reads
 * the live count every time, so the bound follows removals made through remove.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an array-backed collection by index: the elements of an ArraySet (kind 0) or the values
 * of an IndexedMap (kind 1). remove takes out the element last returned.
 */
public final class ArraySetIterator implements Iterator {
    public final Object source;
    public final byte kind;
    public int index;
    public boolean canRemove;

    public ArraySetIterator(ArraySet set) {
        this.source = set;
        this.kind = 0;
    }

    public ArraySetIterator(IndexedMap map, byte kind) {
        this.source = map;
        this.kind = kind;
    }

    /**
     * Kind 0 means ArraySet, and any other kind is treated as an IndexedMap.
     */
    private int size() {
        return this.kind == 0 ? ((ArraySet) this.source).count : ((IndexedMap) this.source).count;
    }

    @Override
    public boolean hasNext() {
        return this.index < size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int at = this.index++;
        this.canRemove = true;
        return this.kind == 0 ? ((ArraySet) this.source).elements[at] : ((IndexedMap) this.source).valueAt(at);
    }

    @Override
    public void remove() {
        // canRemove allows one remove for each call to next.
        if (!this.canRemove) {
            throw new IllegalStateException();
        }
        this.canRemove = false;
        // index steps back to the removed slot before removeAt, so the next call to next reads
        // that slot again. For example, after next returns slot 2, index is 3; remove then deletes
        // slot 2 and sets index to 2.
        this.index--;
        if (this.kind == 0) {
            ((ArraySet) this.source).removeAt(this.index);
        } else {
            ((IndexedMap) this.source).removeAt(this.index);
        }
    }
}
