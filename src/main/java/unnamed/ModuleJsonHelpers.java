package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/** Helpers for JSON module lists, joined text and script file names. */
public final class ModuleJsonHelpers {
    private ModuleJsonHelpers() {
    }

    /** The array's objects in order; an element that is not an object throws JSONException. */
    public static ArrayList B(JSONArray array) {
        ArrayList objects = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            try {
                objects.add(array.getJSONObject(i));
            } catch (org.json.JSONException e) {
                throw sneakyThrow(e);
            }
        }
        return objects;
    }

    /** The string at key, or fallback when the key is missing or JSON null. */
    public static String J(JSONObject json, String key, String fallback) {
        if (!json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optString(key, fallback);
    }

    /** The context a followed by b; b's elements win for equal keys. */
    public static Cancellation G(Cancellation a, Cancellation b) {
        return a.plus(b);
    }

    /** Throws the job's cancellation when the context's job is no longer active. */
    public static void m(Cancellation context) {
        CoroutineUtil.ensureActive(context);
    }

    public static void m(kotlin.coroutines.CoroutineContext context) {
        CoroutineUtil.ensureActive(context);
    }

    /** File name stem of a module's script, the same digest the module manager writes under. */
    public static String l(String id) {
        return TextUtils2.md5(id);
    }

    /**
     * Appends one element of a joined text: through transform when there is one (a Function1),
     * else text and characters as they are and anything else by toString.
     */
    public static void b(Appendable builder, Object element, Object transform) {
        try {
            if (transform != null) {
                builder.append((CharSequence) ((Function1) transform).invoke(element));
            } else if (element == null || element instanceof CharSequence) {
                builder.append((CharSequence) element);
            } else if (element instanceof Character) {
                builder.append(((Character) element).charValue());
            } else {
                builder.append(String.valueOf(element));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
