/*
 * Owns a CloseableRegistry and shuts it down through closeAll. closeAll sets the closed flag, then
 * takes the registry's mutex and quietly closes every entry value, then every tag. Only the tag
 * set is cleared afterwards.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ResourceCloser2 {
    public final CloseableRegistry registry;
    public final LinkedHashMap closeableValues;

    public ResourceCloser2() {
        this.registry = new CloseableRegistry();
        this.closeableValues = new LinkedHashMap();
    }

    public final void closeAll() {
        CloseableRegistry registry = this.registry;
        // Once closed is set, later calls return here and close nothing.
        if (registry.closed) {
            return;
        }
        registry.closed = true;

        synchronized (registry.mutex) {
            Iterator iterator = registry.entries.values().iterator();
            while (iterator.hasNext()) {
                CloseableRegistry.closeQuietly((AutoCloseable) iterator.next());
            }
            Iterator iterator2 = registry.tags.iterator();
            while (iterator2.hasNext()) {
                CloseableRegistry.closeQuietly((AutoCloseable) iterator2.next());
            }
            registry.tags.clear();
        }
    }
}
