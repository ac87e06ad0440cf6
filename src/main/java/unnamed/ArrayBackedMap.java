package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The plain immutable map: keys and values in two arrays, in the order they were put, with a
 * hash index from key to position. The builder makes it; its views read the same arrays.
 */
public final class ArrayBackedMap extends ImmutableMapBase {
    public final Object[] keys;
    public final Object[] values;
    public final HashMap positions;
    // ImmutableMapBase reaches the values view through here.
    public final ArrayBackedMap delegate;
    public ValueList cachedValues;

    public ArrayBackedMap(Object[] keys, Object[] values) {
        this.keys = keys;
        this.values = values;
        this.positions = new HashMap(DialogHelper.hashCapacity(keys.length));
        for (int i = 0; i < keys.length; i++) {
            // A key given twice is an error rather than a silent overwrite.
            if (this.positions.put(keys[i], i) != null) {
                throw new IllegalArgumentException("Multiple entries with same key: " + keys[i] + "=" + values[i]);
            }
        }
        this.delegate = this;
    }

    @Override
    public Object get(Object key) {
        Integer position = key == null ? null : (Integer) this.positions.get(key);
        return position == null ? null : this.values[position];
    }

    @Override
    public int size() {
        return this.keys.length;
    }

    @Override
    public ArrayBackedEntrySet createEntries() {
        return new ArrayBackedEntrySet(this);
    }

    @Override
    public ArrayBackedKeySet createKeySet() {
        return new ArrayBackedKeySet(this);
    }

    @Override
    public ValueList createValues() {
        return new ValueList(this.values);
    }

    // The entry at position, as the entry set hands it out.
    public Map.Entry entryAt(int position) {
        return new java.util.AbstractMap.SimpleImmutableEntry(this.keys[position], this.values[position]);
    }
}
