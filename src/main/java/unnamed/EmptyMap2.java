/*
 * Implements Map with no entries: every lookup misses, get returns null for any key, the views are
 * empty, and each mutator throws the exception that readOnly builds.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The shared read-only empty map. It equals any other empty map; its key, value and entry views
 * are the empty set and list.
 */
public class EmptyMap2 implements Map, Serializable {
    public static final EmptyMap2 INSTANCE = new EmptyMap2();

    @Override
    public boolean equals(Object other) {
        // Any Map that reports isEmpty, whatever its class, counts as equal.
        return other instanceof Map && ((Map) other).isEmpty();
    }

    @Override
    public int hashCode() {
        // 0 is the Map hash of no entries, the sum over an empty entry set, so it agrees with
        // every empty map this equals.
        return 0;
    }

    @Override
    public String toString() {
        return "{}";
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean containsKey(Object key) {
        return false;
    }

    @Override
    public boolean containsValue(Object value) {
        return false;
    }

    @Override
    public Object get(Object key) {
        return null;
    }

    @Override
    public Set entrySet() {
        return java.util.Collections.emptySet();
    }

    @Override
    public Set keySet() {
        return java.util.Collections.emptySet();
    }

    @Override
    public Collection values() {
        // The shared empty list, so values() also equals any empty list.
        return EmptyList.INSTANCE;
    }

    @Override
    public Object put(Object key, Object value) { throw readOnly(); }
    @Override
    public void putAll(Map map) { throw readOnly(); }
    @Override
    public Object remove(Object key) { throw readOnly(); }
    @Override
    public void clear() { throw readOnly(); }

    /**
     * Returns rather than throws, so callers write throw readOnly().
     */
    private static UnsupportedOperationException readOnly() {
        return new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
