/*
 * Read-only Map base whose subclasses supply get, size and the entry and key views; put, putAll,
 * remove and clear throw UnsupportedOperationException. The entry set, key set and values view are
 * each built on first request and cached in transient fields. hashCode and toString read the
 * cached entry set. copyOf returns a non-sorted ImmutableMap as is and otherwise copies entries
 * through MapBuilder.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * An immutable map.
 *
 */
public abstract class ImmutableMap implements Map, Serializable {
  /**
   * These caches are transient, so after deserialization they are rebuilt on demand instead of
   * being restored.
   */
  public transient ImmutableSet entrySetCache;
  public transient ImmutableSet keySetCache;
  public transient ImmutableCollectionBase valuesCache;

  public static ImmutableMap copyOf(Map map) {
    // An ImmutableMap that is also a SortedMap is copied rather than reused.
    if (map instanceof ImmutableMap && !(map instanceof SortedMap)) {
      return (ImmutableMap) map;
    }
    Collection entrySet = map.entrySet();
    // The builder is sized to the entry count; 4 is used only when entrySet() returns null.
    MapBuilder builder = new MapBuilder(entrySet != null ? entrySet.size() : 4);
    builder.putAll(entrySet);
    return builder.build();
  }

  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean containsKey(Object obj) {
    // A key mapped to null counts as absent here, and getOrDefault likewise returns the default
    // for it.
    return get(obj) != null;
  }

  @Override
  public final boolean containsValue(Object obj) {
    return valuesView().contains(obj);
  }

  public ImmutableCollectionBase createValues() {
    // Subclasses reached through valuesView must override this, since the base version throws.
    throw new AssertionError("should never be called");
  }

  public ImmutableCollectionBase valuesView() {
    ImmutableCollectionBase collection = valuesCache;
    if (collection == null) {
      collection = createValues();
      valuesCache = collection;
    }
    return collection;
  }

  @Override
  public final Set entrySet() {
    ImmutableSet entryList = entrySetCache;
    if (entryList == null) {
      entryList = createEntries();
      entrySetCache = entryList;
    }
    return entryList;
  }

  @Override
  public final boolean equals(Object obj) {
    return DialogHelper.mapEquals(this, obj);
  }

  @Override
  public abstract Object get(Object obj);

  @Override
  public final Object getOrDefault(Object obj, Object obj2) {
    Object obj3 = get(obj);
    return obj3 != null ? obj3 : obj2;
  }

  @Override
  public final int hashCode() {
    // hashCode fills the same cache as entrySet and passes the entries to AppUtils.setHashCode.
    ImmutableSet entryList = entrySetCache;
    if (entryList == null) {
      entryList = createEntries();
      entrySetCache = entryList;
    }
    return AppUtils.setHashCode(entryList);
  }

  @Override
  public final boolean isEmpty() {
    return size() == 0;
  }

  @Override
  public final Set keySet() {
    ImmutableSet immutableList = keySetCache;
    if (immutableList == null) {
      immutableList = createKeySet();
      keySetCache = immutableList;
    }
    return immutableList;
  }

  @Override
  public final Object put(Object obj, Object obj2) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void putAll(Map map) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object remove(Object obj) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final String toString() {
    int size = size();
    PlaybackUtils.checkNonNegative("size", size);
    // The initial capacity is 8 characters per entry, capped at 2^30: 10 entries start at 80.
    StringBuilder sb = new StringBuilder((int) Math.min(size * 8L, 1073741824L));
    sb.append('{');
    boolean first = true;
    for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append(entry.getKey());
      sb.append('=');
      sb.append(entry.getValue());
      // first is true only before the first entry, so ", " goes between entries: {a=1, b=2}.
      first = false;
    }
    sb.append('}');
    return sb.toString();
  }

  @Override
  public Collection values() {
    return valuesView();
  }

  public abstract ArrayBackedEntrySet createEntries();

  public abstract ArrayBackedKeySet createKeySet();
}
