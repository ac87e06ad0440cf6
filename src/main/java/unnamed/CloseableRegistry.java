/*
 * Holds a closed flag, a lock object, and insertion-ordered collections of entries and tags. Its
 * helper closes a resource and sends any exception to the error reporter instead of throwing it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {

    /**
     * volatile, so a write made on one thread is seen by readers on other threads without taking
     * the mutex.
     */
    public volatile boolean closed;
    public final DefaultParams mutex;
    public final LinkedHashMap entries;
    public final LinkedHashSet tags;

    public CloseableRegistry() {
        this.mutex = new DefaultParams((byte) 25);
        this.entries = new LinkedHashMap<>();
        this.tags = new LinkedHashSet<>();
    }

    public static void closeQuietly(AutoCloseable closeable) {
        // A null resource is skipped.
        if (closeable != null) {
            try {
                CommonUtils2.closeResource(closeable);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
