package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Who must hear that the streams of a source went stale. A media session registers under the key
 * of the source that gave its stream (a module's cache key) and gets a registration back; clear
 * runs every task still registered under the key (each releases its session and reports the
 * change) when the source's module is reinstalled, reconfigured or removed.
 */
public final class ProxyRegistry {
    public static final HashMap<String, LinkedHashSet<CacheEntry3>> registrations = new HashMap<>();

    private ProxyRegistry() {
    }

    public static CacheEntry3 getOrCreate(String key, Task onChanged) {
        CacheEntry3 entry = new CacheEntry3(key, onChanged);
        synchronized (registrations) {
            LinkedHashSet<CacheEntry3> set = registrations.get(key);
            if (set == null) {
                set = new LinkedHashSet<>();
                registrations.put(key, set);
            }
            set.add(entry);
        }
        return entry;
    }

    /** Runs, outside the lock, the tasks of every registration under key, then forgets them. */
    public static void clear(String key) {
        ArrayList<CacheEntry3> entries;
        synchronized (registrations) {
            LinkedHashSet<CacheEntry3> set = registrations.remove(key);
            if (set == null) {
                return;
            }
            entries = new ArrayList<>(set);
        }
        for (CacheEntry3 entry : entries) {
            entry.onChanged.run();
        }
    }

    static void unregister(CacheEntry3 entry) {
        synchronized (registrations) {
            LinkedHashSet<CacheEntry3> set = registrations.get(entry.key);
            if (set != null && set.remove(entry) && set.isEmpty()) {
                registrations.remove(entry.key);
            }
        }
    }
}
