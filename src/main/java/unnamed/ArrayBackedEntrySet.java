/*
 * Shows an ArrayBackedMap as a set of entries without storing any: size and membership ask the
 * map, and iteration builds the entries on demand.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/** The entry set of an ArrayBackedMap, in the map's order. */
public final class ArrayBackedEntrySet extends ImmutableSet {
    public final ArrayBackedMap map;

    public ArrayBackedEntrySet(ArrayBackedMap map) {
        this.map = map;
    }

    @Override
    public boolean contains(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        // Membership is a key lookup followed by a value comparison, and get returns null for an
        // absent key, so the null check rejects those entries.
        Object value = this.map.get(entry.getKey());
        return value != null && value.equals(entry.getValue());
    }

    @Override
    public Iterator iterator() {
        // Each call copies every entry into a fresh array.
        Object[] entries = new Object[this.map.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = this.map.entryAt(i);
        }
        return Arrays.asList(entries).iterator();
    }

    @Override
    public int size() {
        return this.map.size();
    }
}
