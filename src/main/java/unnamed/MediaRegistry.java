/*
 * Keeps a comma-joined list of module names that starts with "media3.common". A name is appended
 * only the first time it is registered, under the class lock.
 */
package unnamed;

import java.util.HashSet;

public abstract class MediaRegistry {
    public static final HashSet registeredNames;
    public static String registry;

    public static synchronized void registerModule(String string) {
        if (registeredNames.add(string)) {
            registry += ", " + string;
        }
    }

    public static synchronized String getRegistry() {
        return registry;
    }

    static {
        registeredNames = new HashSet();
        registry = "media3.common";
    }
}
