/*
 * Live values view of a MutableMapBuilder. Reads, clear and removals go straight to the map.
 * Adding is refused because a value alone has no key to store it under.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection implements Collection, kotlin.jvm.internal.markers.KMutableCollection {
    public final MutableMapBuilder map;

    public MapValuesView(MutableMapBuilder map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        // Iterates with a MapBuilderIterator given mode byte 2; AbstractCollection's removeAll and
        // retainAll remove elements through this iterator.
        return new MapBuilderIterator(this.map, (byte) 2);
    }

    @Override
    public final boolean remove(Object obj) {
        // remove, removeAll and retainAll each call map.b() before changing anything.
        this.map.b();
        // The result of map.g is used as an index: zero or more is passed to j and gives true,
        // while a negative result gives false without calling j.
        int indexOfValue = this.map.g(obj);
        if (indexOfValue >= 0) {
            this.map.j(indexOfValue);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        this.map.b();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        this.map.b();
        return super.retainAll(elements);
    }

    @Override
    public final int size() {
        return this.map.r;
    }
}
