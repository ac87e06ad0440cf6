/*
 * Keeps a small map in two parallel arrays that are searched linearly with Objects.equals. put
 * appends a new key, doubling both arrays when full, and replaces the value of an existing key in
 * place. remove and j close the gap by shifting later entries left. Adding, removing and clearing
 * bump modCount, but replacing a value does not, and build flips readOnly.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * A map being built: keys and values in insertion order in two arrays (values is made on the
 * first write), r entries, and modCount counting changes so that live entry views can tell when
 * they are stale. Once made read-only, every change fails.
 */
public final class MutableMapBuilder extends AbstractMap implements kotlin.jvm.internal.markers.KMutableMap {
    /**
     * Only the first r slots hold entries; slots from r on are kept null.
     */
    public Object[] keys = new Object[8];
    /**
     * Null until the first put, which is the only call that adds entries, so it is null only while
     * r is 0.
     */
    public Object[] values;
    public int r;
    public int modCount;
    public boolean readOnly;

    // Fails when the map may no longer change.
    public void ensureMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public void b() {
        ensureMutable();
    }

    /**
     * Returns the lowest matching index below r; a null key matches a stored null key.
     */
    public int indexOfKey(Object key) {
        for (int i = 0; i < this.r; i++) {
            if (Objects.equals(this.keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    // The index of the first entry holding value, or -1.
    public int g(Object value) {
        if (this.values == null) {
            return -1;
        }
        for (int i = 0; i < this.r; i++) {
            if (Objects.equals(this.values[i], value)) {
                return i;
            }
        }
        return -1;
    }

    // Removes the entry at index.
    public void j(int index) {
        // With r 5 and index 1, moved is 3: slots 2 to 4 shift down to 1 to 3, slot 4 is nulled
        // and r becomes 4.
        int moved = this.r - index - 1;
        System.arraycopy(this.keys, index + 1, this.keys, index, moved);
        if (this.values != null) {
            System.arraycopy(this.values, index + 1, this.values, index, moved);
            this.values[this.r - 1] = null;
        }
        this.keys[this.r - 1] = null;
        this.r--;
        this.modCount++;
    }

    /**
     * A second call throws, since ensureMutable runs before readOnly is set, and the same instance
     * is returned.
     */
    public MutableMapBuilder build() {
        ensureMutable();
        this.readOnly = true;
        return this;
    }

    @Override
    public int size() {
        return this.r;
    }

    @Override
    public boolean isEmpty() {
        return this.r == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return g(value) >= 0;
    }

    @Override
    public Object get(Object key) {
        int index = indexOfKey(key);
        // An absent key and a key mapped to null both give null.
        return index < 0 || this.values == null ? null : this.values[index];
    }

    @Override
    public Object put(Object key, Object value) {
        ensureMutable();
        // Sized to match keys, so both arrays keep the same length and grow together.
        if (this.values == null) {
            this.values = new Object[this.keys.length];
        }
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = this.values[index];
            this.values[index] = value;
            return old;
        }
        // When full at 8 entries, both arrays grow to 16.
        if (this.r == this.keys.length) {
            this.keys = Arrays.copyOf(this.keys, this.r * 2);
            this.values = Arrays.copyOf(this.values, this.r * 2);
        }
        this.keys[this.r] = key;
        this.values[this.r] = value;
        this.r++;
        this.modCount++;
        return null;
    }

    @Override
    public Object remove(Object key) {
        ensureMutable();
        int index = indexOfKey(key);
        if (index < 0) {
            return null;
        }
        Object old = this.values == null ? null : this.values[index];
        j(index);
        return old;
    }

    @Override
    public void clear() {
        ensureMutable();
        // Only the used slots are cleared; both arrays keep their capacity.
        Arrays.fill(this.keys, 0, this.r, null);
        if (this.values != null) {
            Arrays.fill(this.values, 0, this.r, null);
        }
        this.r = 0;
        this.modCount++;
    }

    @Override
    public Collection values() {
        return new MapValuesView(this);
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new MapBuilderIterator(MutableMapBuilder.this, (byte) 1);
            }

            @Override
            public int size() {
                // The set reads r on each call, so its size follows later changes to the map.
                return r;
            }
        };
    }
}
