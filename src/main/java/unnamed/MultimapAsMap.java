/*
 * Presents a multimap's backing map as a Map from each key to its collection. Reads go through l,
 * while clear and remove also adjust the owner m. get and entry conversion return the stored list
 * wrapped with m and the key, choosing the RandomAccess wrapper when the list supports it. remove
 * hands back a new collection holding the removed values and empties the stored one. The entry-set
 * and values views are created on first use and cached in j and k.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Map view over l whose values come back as RandomAccessWrappedList or WrappedList wrappers bound to m, not as the raw lists.
 */
public class MultimapAsMap extends AbstractMap {
    /**
     * The backing map may be the owner's map n itself or another map, and which one it is decides
     * how clear works.
     */
    public final transient Map l;
    public transient MultimapAsMapEntrySet j;
    public final MapBasedMultimap m;
    public transient MultimapAsMapValues k;

    public MultimapAsMap(MapBasedMultimap owner, Map map) {
        this.m = owner;
        this.l = map;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        MapBasedMultimap owner = this.m;
        // When this view covers the owner's map n, clear delegates to owner.b(); otherwise each
        // entry is removed in turn through a MultimapAsMapIterator.
        if (this.l == owner.n) {
            owner.b();
            return;
        }
        MultimapAsMapIterator iterator = new MultimapAsMapIterator(this);
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object obj) {
        // A key the map rejects by type or as null is reported as absent instead of throwing.
        Map map = this.l;
        map.getClass();
        try {
            return map.containsKey(obj);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Builds an entry with the same key and a wrapped value, using the same wrapper choice as get.
     */
    public final ImmutableMapEntry a(Map.Entry entry) {
        Object key = entry.getKey();
        List value = (List) ((Collection) entry.getValue());
        MapBasedMultimap owner = this.m;
        WrappedList wrapped = value instanceof RandomAccess ? new RandomAccessWrappedList(owner, key, value, null) : new WrappedList(owner, key, value, null);
        return new ImmutableMapEntry(key, wrapped);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        MultimapAsMapEntrySet set = this.j;
        if (set != null) {
            return set;
        }
        MultimapAsMapEntrySet created = new MultimapAsMapEntrySet(this, (byte) 0);
        this.j = created;
        return created;
    }

    @Override // java.util.AbstractMap
    public final boolean equals(Object obj) {
        // Equality and hashCode both delegate to l, so this view equals any map that has the same
        // keys and collections.
        return this == obj || this.l.equals(obj);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object obj) {
        Map map = this.l;
        map.getClass();
        Object found = null;
        try {
            found = map.get(obj);
        } catch (ClassCastException | NullPointerException e) {
            // Keys of an incompatible type count as absent.
        }
        Collection collection = (Collection) found;
        if (collection == null) {
            return null;
        }
        List list = (List) collection;
        MapBasedMultimap owner = this.m;
        return list instanceof RandomAccess ? new RandomAccessWrappedList(owner, obj, list, null) : new WrappedList(owner, obj, list, null);
    }

    @Override // java.util.AbstractMap
    public final int hashCode() {
        return this.l.hashCode();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Set keySet() {
        // The key set comes from the owner rather than from l.
        return this.m.j();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        Collection collection = (Collection) this.l.remove(obj);
        if (collection == null) {
            return null;
        }
        MapBasedMultimap owner = this.m;
        // The values are copied into a collection from owner.m() before the stored one is cleared,
        // and the owner's counter o drops by the number removed; a key holding three values lowers
        // o by 3.
        Collection copy = owner.m();
        copy.addAll(collection);
        owner.o -= collection.size();
        collection.clear();
        return copy;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.l.size();
    }

    @Override // java.util.AbstractMap
    public final String toString() {
        return this.l.toString();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection values() {
        // Created on first call and reused afterwards; the field is transient, so it is not
        // serialised.
        MultimapAsMapValues view = this.k;
        if (view != null) {
            return view;
        }
        MultimapAsMapValues created = new MultimapAsMapValues(this);
        this.k = created;
        return created;
    }
}
