/*
 * A sorted key-set view over a SortedMap. Ordering queries go straight to the map. Each range view
 * wraps the matching headMap, subMap or tailMap in a new SortedKeySet with the same outer set, so
 * range views stay backed by the original map.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedKeySet extends AbstractKeySet implements SortedSet {
    public final IndexedSet outer;

    public SortedKeySet(IndexedSet outer, SortedMap sortedMap) {
        super(outer, sortedMap);
        this.outer = outer;
    }

    public SortedMap sortedMap() {
        // The constructor hands a SortedMap to the superclass, so this cast matches what was
        // passed in.
        return (SortedMap) this.backingMap;
    }

    @Override
    public final Comparator comparator() {
        return this.sortedMap().comparator();
    }

    @Override
    public final Object first() {
        // first and last throw NoSuchElementException on an empty map, as SortedMap requires.
        return this.sortedMap().firstKey();
    }

    @Override
    public SortedSet headSet(Object toElement) {
        SortedMap map = this.sortedMap().headMap(toElement);
        return new SortedKeySet(this.outer, map);
    }

    @Override
    public final Object last() {
        return this.sortedMap().lastKey();
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        SortedMap map = this.sortedMap().subMap(fromElement, toElement);
        return new SortedKeySet(this.outer, map);
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        SortedMap map = this.sortedMap().tailMap(fromElement);
        return new SortedKeySet(this.outer, map);
    }
}
