/*
 * Keeps a JSON object mirrored to a file. The constructor loads it, and each synchronized mutator
 * that actually changes the object calls save. save writes the whole object back as text and
 * increments version. Reads and writes share the object under the instance lock.
 */
package unnamed;

import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonStore {
    public static final ConcurrentHashMap instances = new ConcurrentHashMap();
    public final File file;
    public JSONObject data;
    public volatile long version;

    public JsonStore(File file) {
        this.file = file;
        Object parsed;
        try {
            parsed = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
        } catch (Throwable error) {
            parsed = new Failure(error);
        }
        // An unreadable or invalid file leaves the store starting as an empty object rather than
        // failing construction.
        this.data = (JSONObject) (Result.exceptionOrNull(parsed) != null ? new JSONObject() : parsed);
    }

    public final synchronized void clear() {
        if (this.data.length() == 0) {
            return;
        }
        this.data = new JSONObject();
        save();
    }

    public final synchronized Object get(String key) {
        Object opt;
        opt = this.data.opt(key);
        // Stored JSON nulls come back as null, so a key set by put(key, null) and a missing key
        // read the same.
        if (opt == null || opt == JSONObject.NULL) {
            opt = null;
        }
        return opt;
    }

    public final synchronized JSONArray keys() {
        Iterator<String> iterator = this.data.keys();
        iterator.getClass();
        List list = SequencesKt.toList(SequencesKt.asSequence(iterator));
        return new JSONArray(list);
    }

    public final synchronized void put(String key, Object value) {
        try {
            if (value == null) {
                value = JSONObject.NULL;
            }
            Object current = this.data.opt(key);
            // The value is written and saved only in three cases: the key is new, the value is a
            // JSONObject or JSONArray, or Intrinsics.a(current, value) is false.
            if (!this.data.has(key) || (value instanceof JSONObject) || (value instanceof JSONArray) || !Intrinsics.a(current, value)) {
                this.data.put(key, value);
                save();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public final synchronized void remove(String key) {
        if (!this.data.has(key)) {
            return;
        }
        this.data.remove(key);
        save();
    }

    /**
     * save is not synchronized itself, but every caller shown holds the instance lock, which keeps
     * the file write and the version increment in step.
     */
    public final void save() {
        File file = this.file;
        String json = this.data.toString();
        json.getClass();
        ResultUtils.c(file, json);
        this.version++;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
