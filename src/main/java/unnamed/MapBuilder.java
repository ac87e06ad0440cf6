package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects key-value pairs for an immutable map, in the order put. Null keys and values are
 * refused at once; a repeated key is refused when the map is built.
 */
public final class MapBuilder {
    public Object[] keys;
    public Object[] values;
    public int size;

    public MapBuilder(int expectedSize) {
        this.keys = new Object[expectedSize];
        this.values = new Object[expectedSize];
    }

    public final MapBuilder put(Object key, Object value) {
        PlaybackUtils.checkEntry(key, value);
        if (this.size == this.keys.length) {
            // Grows by half again plus one, like the list builder.
            int capacity = this.size + (this.size >> 1) + 1;
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
        }
        this.keys[this.size] = key;
        this.values[this.size] = value;
        this.size++;
        return this;
    }

    public final MapBuilder putAll(Collection entries) {
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public final ImmutableMapBase build() {
        return new ArrayBackedMap(Arrays.copyOf(this.keys, this.size), Arrays.copyOf(this.values, this.size));
    }
}
