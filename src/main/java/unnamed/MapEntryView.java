/*
 * A live entry view over one slot of a MutableMapBuilder, addressed by index into the builder's
 * parallel keys and values arrays. It records the builder's modCount when created. Every read or
 * write then checks that count first, so the entry stops working once the builder changes.
 * setValue writes through to the builder, creating the values array on first write.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry, kotlin.jvm.internal.markers.KMutableMap.Entry {
    public final MutableMapBuilder map;
    public final int index;
    /**
     * Snapshot of map.modCount; any later change to the builder makes getKey, getValue and
     * setValue throw.
     */
    public final int expectedModCount;

    public MapEntryView(MutableMapBuilder map, int index) {
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    public final void checkModCount() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Accepts any Map.Entry, not only this class, and compares key and value with
        // Equality.areEqual; the getters it calls still enforce the modCount check.
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)other;
            if (Equality.areEqual(entry.getKey(), this.getKey()) && Equality.areEqual(entry.getValue(), this.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        this.checkModCount();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        this.checkModCount();
        Object[] values = this.map.values;
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = this.getKey();
        int keyHash = key != null ? key.hashCode() : 0;
        Object value = this.getValue();
        // This follows the Map.Entry hash rule: key hash XOR value hash, with a null counting as
        // 0.
        return keyHash ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object value) {
        this.checkModCount();
        MutableMapBuilder map = this.map;
        // ensureMutable runs before any write, so a read-only builder is rejected before the
        // values array is touched.
        map.ensureMutable();
        Object[] values = map.values;
        // The values array is created lazily with the keys array's length, so every valid key
        // index is also valid here.
        if (values == null) {
            int length = map.keys.length;
            if (length < 0) {
                Logger2.invalidArgument("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            map.values = values;
        }
        int index = this.index;
        // Returns the previous value; after a fresh allocation this is null.
        Object old = values[index];
        values[index] = value;
        return old;
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
