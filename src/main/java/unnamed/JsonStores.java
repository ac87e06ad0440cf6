package unnamed;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the key-value store kept in a JSON file. Every caller gets the same store for the same
 * file, so values written through one are seen by all.
 */
public final class JsonStores {
    private JsonStores() {
    }

    public static JsonStore open(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        ConcurrentHashMap<String, JsonStore> stores = JsonStore.instances;
        return stores.computeIfAbsent(file.getPath(), path -> new JsonStore(file));
    }
}
