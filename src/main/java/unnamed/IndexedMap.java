/*
 * Keeps entries in insertion order across three parallel arrays, where slot i of hashes, keys and
 * vals describe one entry. Lookups scan the slots linearly, put appends new keys at slot count,
 * and removal shifts later slots down so that slots below count stay packed. The entry-set
 * iterator reads count and the arrays live, so removals made through it are seen at once.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * A map kept in two arrays, keys and vals, with the keys' hashes beside them: small and cheap to
 * walk by index, found by a scan of the hashes. count is the number of entries; slots from count
 * on are spare. values is a live view of the values.
 */
public class IndexedMap<K, V> extends AbstractMap<K, V> {
    public int[] hashes = new int[0];
    public Object[] keys = new Object[0];
    public Object[] vals = new Object[0];
    public int count;

    public int indexOfKey(Object key) {
        // A null key hashes to 0, the same value put stores for it, so null keys can be found.
        int hash = key == null ? 0 : key.hashCode();
        // The int hash comparison screens each slot before equals runs; the cost still grows with
        // count.
        for (int i = 0; i < this.count; i++) {
            if (this.hashes[i] == hash && Objects.equals(this.keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value) {
        // Values carry no stored hash, so each slot is compared with equals, and the first match
        // wins.
        for (int i = 0; i < this.count; i++) {
            if (Objects.equals(this.vals[i], value)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        return (K) this.keys[index];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) this.vals[index];
    }

    // Removes the entry at index; the later entries move down one slot.
    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        V old = (V) this.vals[index];
        // The number of entries after index; for example, count 5 and index 1 shift 3 entries.
        int moved = this.count - index - 1;
        System.arraycopy(this.hashes, index + 1, this.hashes, index, moved);
        System.arraycopy(this.keys, index + 1, this.keys, index, moved);
        System.arraycopy(this.vals, index + 1, this.vals, index, moved);
        this.count--;
        // Nulling the vacated last slot drops the array's reference to the removed key and value.
        this.keys[this.count] = null;
        this.vals[this.count] = null;
        return old;
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public boolean isEmpty() {
        return this.count == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @Override
    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? valueAt(index) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V old = (V) this.vals[index];
            this.vals[index] = value;
            return old;
        }
        if (this.count == this.keys.length) {
            // Capacity goes to 4 first and then grows by half, for example 4, 6, 9, 13.
            int capacity = this.count < 4 ? 4 : this.count + (this.count >> 1);
            this.hashes = Arrays.copyOf(this.hashes, capacity);
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.vals = Arrays.copyOf(this.vals, capacity);
        }
        // The hash is kept beside the key so that indexOfKey can compare ints before calling
        // equals.
        this.hashes[this.count] = key == null ? 0 : key.hashCode();
        this.keys[this.count] = key;
        this.vals[this.count] = value;
        this.count++;
        return null;
    }

    @Override
    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    @Override
    public void clear() {
        // Clearing an empty map does nothing; otherwise fresh empty arrays replace the old ones,
        // so their capacity is released too.
        if (this.count != 0) {
            this.hashes = new int[0];
            this.keys = new Object[0];
            this.vals = new Object[0];
            this.count = 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<V> values() {
        return new IndexedCollectionView(this);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<Entry<K, V>>() {
            @Override
            public Iterator<Entry<K, V>> iterator() {
                return new Iterator<Entry<K, V>>() {
                    int next;
                    boolean canRemove;

                    @Override
                    public boolean hasNext() {
                        // count is the map's live field, so an entry removed through this iterator
                        // shortens the walk at once.
                        return this.next < count;
                    }

                    @Override
                    public Entry<K, V> next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        int index = this.next++;
                        this.canRemove = true;
                        // Each entry is a new SimpleEntry holding the key and value, so setValue
                        // on it leaves the map unchanged.
                        return new SimpleEntry<>(keyAt(index), valueAt(index));
                    }

                    @Override
                    public void remove() {
                        if (!this.canRemove) {
                            throw new IllegalStateException();
                        }
                        this.canRemove = false;
                        // The later entries move down one slot, so next steps back onto the
                        // removed index to avoid skipping the following entry.
                        removeAt(--this.next);
                    }
                };
            }

            @Override
            public int size() {
                return count;
            }
        };
    }
}
