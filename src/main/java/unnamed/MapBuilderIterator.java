/*
 * Walks a MutableMapBuilder by position, from 0 up to its bound r, giving a key, a live
 * MapEntryView or a value depending on kind. next and remove both compare the map's modCount with
 * the one taken at construction and throw ConcurrentModificationException on a mismatch. remove
 * calls ensureMutable and then j on the map at the last returned position, and then takes on the
 * map's new count.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a map being built in insertion order: its keys (kind 0), its entries as live views
 * (kind 1) or its values (kind 2). A change to the map made elsewhere fails the next step.
 */
public final class MapBuilderIterator implements Iterator, kotlin.jvm.internal.markers.KMutableIterator {
    public final MutableMapBuilder map;
    public final byte kind;
    public int index;
    /**
     * -1 means there is nothing to remove: it holds at the start and again after each remove, so
     * two removes without a next between them throw.
     */
    public int lastIndex = -1;
    public int expectedModCount;

    public MapBuilderIterator(MutableMapBuilder map, byte kind) {
        this.map = map;
        this.kind = kind;
        this.expectedModCount = map.modCount;
    }

    private void checkModCount() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        // hasNext does no modCount check, so only next and remove fail after an outside change.
        return this.index < this.map.r;
    }

    @Override
    public Object next() {
        checkModCount();
        if (this.index >= this.map.r) {
            throw new NoSuchElementException();
        }
        this.lastIndex = this.index++;
        switch (this.kind) {
            case 0:
                return this.map.keys[this.lastIndex];
            case 1:
                return new MapEntryView(this.map, this.lastIndex);
            default:
                // The values array may be null, and then every value read through this iterator is
                // null.
                return this.map.values == null ? null : this.map.values[this.lastIndex];
        }
    }

    @Override
    public void remove() {
        checkModCount();
        if (this.lastIndex == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        this.map.ensureMutable();
        this.map.j(this.lastIndex);
        // The index goes back to the removed position, so the following next reads that position
        // again instead of stepping past it.
        this.index = this.lastIndex;
        this.lastIndex = -1;
        // Taking the count again means a change made by this removal does not fail this iterator's
        // next step.
        this.expectedModCount = this.map.modCount;
    }
}
