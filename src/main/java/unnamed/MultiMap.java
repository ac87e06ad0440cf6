package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A map from keys to several values each. size counts the key-value pairs; entryIterator walks
 * them as Map.Entry; removeEntry takes out one pair; asMap shows each key with its values.
 */
public interface MultiMap<K, V> {
    int size();

    void clear();

    Iterator entryIterator();

    boolean removeEntry(Object key, Object value);

    Map<K, Collection<V>> asMap();
}
