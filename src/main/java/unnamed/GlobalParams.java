package unnamed;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The JSON content of one file, cached once per canonical path (instances). data holds the parsed
 * object, an empty one when the file cannot be read or parsed; version grows on every reload.
 * Read and change under the instance's lock.
 */
public final class GlobalParams {
    public static final ConcurrentHashMap instances = new ConcurrentHashMap();
    public final File file;
    public JSONObject data;
    public long version;

    public GlobalParams(File file) {
        this.file = file;
        JSONObject parsed;
        try {
            parsed = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        this.data = parsed;
    }
}
