package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading strings, lists and maps from JSON, the SHA-256 keys made from text, and the coroutine
 * context steps (join two contexts, check that the job is still active) that the same callers
 * need. The JSON and hashing work is CoroutineUtil's; these are the names these callers use.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    // The string under key, or fallback when the key is missing or null.
    public static String getString(JSONObject json, String key, String fallback) {
        return CoroutineUtil.optString(json, key, fallback);
    }

    public static String getStringOr(JSONObject json, String key, String fallback) {
        return CoroutineUtil.optString(json, key, fallback);
    }

    // The array's objects in order; other entries are skipped.
    public static List toObjectList(JSONArray array) {
        return CoroutineUtil.toList(array);
    }

    // Each key with its value as text; JSON nulls are left out.
    public static Map toMap(JSONObject json) {
        LinkedHashMap map = new LinkedHashMap();
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (!json.isNull(key)) {
                map.put(key, String.valueOf(json.opt(key)));
            }
        }
        return map;
    }

    // Lower-case hex SHA-256 of the text.
    public static String digest(String text) {
        return CoroutineUtil.digest(text);
    }

    public static String hash(String text) {
        return CoroutineUtil.digest(text);
    }

    public static String hashId(String text) {
        return CoroutineUtil.digest(text);
    }

    // Percent-encodes the text (':' too), so parts joined with ':' stay apart.
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Cancellation plus(Cancellation context, Cancellation other) {
        return CoroutineUtil.plus(context, other);
    }

    public static Cancellation combine(Cancellation context, Cancellation other) {
        return CoroutineUtil.plus(context, other);
    }

    // Throws the job's cancellation when the coroutine has been cancelled.
    public static void checkActive(kotlin.coroutines.CoroutineContext context) {
        CoroutineUtil.ensureActive(context);
    }

    public static void checkContext(Cancellation context) {
        CoroutineUtil.ensureActive(context);
    }

    // Fails unless the function takes arity arguments.
    public static void markArity(int arity, Object function) {
        CoroutineUtil.checkFunctionArity(arity, function);
    }
}
