package unnamed;

import java.util.Arrays;
import java.util.Iterator;

/** The key set of an ArrayBackedMap, in the map's order; membership goes through the map's index. */
public final class ArrayBackedKeySet extends ImmutableSet {
    public final ArrayBackedMap map;

    public ArrayBackedKeySet(ArrayBackedMap map) {
        this.map = map;
    }

    @Override
    public boolean contains(Object object) {
        return object != null && this.map.positions.containsKey(object);
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(this.map.keys).iterator();
    }

    @Override
    public int size() {
        return this.map.size();
    }
}
