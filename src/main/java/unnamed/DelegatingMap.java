package unnamed;

import java.util.Map;

/**
 * A map that keeps its entries in its own arrays until it grows past them and hands them to a
 * backing map; backingMap is null until then, and valueAt reads the value at an array index.
 */
public interface DelegatingMap<K, V> {
    int size();

    void clear();

    Map<K, V> backingMap();

    V valueAt(int index);
}
