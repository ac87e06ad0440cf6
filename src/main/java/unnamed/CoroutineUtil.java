package unnamed;

import android.content.Context;
import android.os.Process;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Context arithmetic (plus keeps the dispatcher last so it is found first), cancellation checks,
 * the hex digests used for cache keys and file names, and lenient JSON reads.
 */
public final class CoroutineUtil {
    private CoroutineUtil() {
    }

    public static Cancellation combine(Cancellation left, Cancellation right) {
        return plus(left, right);
    }

    /**
     * left + right: elements of right replace those of left with the same key, and the dispatcher
     * (the element under the interceptor key) always ends up outermost.
     */
    public static Cancellation plus(Cancellation left, Cancellation right) {
        if (right == EmptyContext.INSTANCE) {
            return left;
        }
        return (Cancellation) right.fold(left, new Function2<Object, Object, Object>() {
            @Override
            public Object invoke(Object accumulated, Object added) {
                CoroutineContextElement element = (CoroutineContextElement) added;
                Cancellation removed = ((Cancellation) accumulated).minusKey(element.getKey());
                if (removed == EmptyContext.INSTANCE) {
                    return element;
                }
                CoroutineContextElement interceptor = removed.get(DrawableFactory.KEY);
                if (interceptor == null) {
                    return new Combined(removed, element);
                }
                Cancellation rest = removed.minusKey(DrawableFactory.KEY);
                return rest == EmptyContext.INSTANCE
                        ? new Combined(element, interceptor)
                        : new Combined(new Combined(rest, element), interceptor);
            }
        });
    }

    /** Throws the job's cancellation when the job in context is no longer active. */
    public static void ensureActive(Cancellation context) {
        CoroutineContextElement job = context.get(DrawableFactory.jobKey);
        if (job instanceof TaskHandle && !((TaskHandle) job).isActive()) {
            throw ((TaskHandle) job).getCancellationException();
        }
    }

    public static void ensureActive(kotlin.coroutines.CoroutineContext context) {
        kotlinx.coroutines.JobKt.ensureActive(context);
    }

    /**
     * The activity's holder of saved-state handles: one per activity, kept in its view-model store
     * under the key that the saved-state registry uses, and created on first use.
     */
    public static Object await(BaseActivity2 activity) {
        java.util.Map store = activity.viewModelStore;
        String key = "androidx.lifecycle.internal.SavedStateHandlesVM";
        Object holder = store.get(key);
        if (holder == null) {
            holder = new ResourceCloser2();
            store.put(key, holder);
        }
        return holder;
    }

    /** Whether the failure comes from running out of memory. */
    public static boolean isMemoryError(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof OutOfMemoryError) {
                return true;
            }
            String message = cause.getMessage();
            if (message != null && message.toLowerCase(Locale.ROOT).contains("out of memory")) {
                return true;
            }
            if (cause.getCause() == cause) {
                break;
            }
        }
        return false;
    }

    /** Fails with ClassCastException unless function takes arity arguments. */
    public static void checkFunctionArity(int arity, Object function) {
        if (function != null && !(function instanceof kotlin.Function)) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + arity);
        }
        if (function instanceof FunctionWithArity && ((FunctionWithArity) function).getArity() != arity) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + arity);
        }
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Lowercase hex SHA-256 of text, 64 characters. */
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return digest(text);
    }

    public static String hashKey(String text) {
        return digest(text);
    }

    public static String hashOf(String text) {
        return digest(text);
    }

    public static String keyOf(String text) {
        return digest(text);
    }

    public static String toKey(String text) {
        return digest(text);
    }

    /** A script file name for a module id: its digest, so any id is a safe name. */
    public static String safeName(String id) {
        return digest(id);
    }

    /** Eight hex digits of a hash code, for logs. */
    public static String shortHash(int hash) {
        return String.format(Locale.ROOT, "%08x", hash);
    }

    /** Keeps letters, digits, '.', '_' and '-'; anything else becomes '_'. */
    public static String sanitizeNamespace(String namespace) {
        StringBuilder builder = new StringBuilder(namespace.length());
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            builder.append(Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-' ? c : '_');
        }
        return builder.toString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The string under key, or fallback when it is missing or null. */
    public static String optString(JSONObject object, String key, String fallback) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return fallback;
        }
        Object value = object.opt(key);
        return value == null ? fallback : value.toString();
    }

    public static String optStringOr(JSONObject object, String key, String fallback) {
        return optString(object, key, fallback);
    }

    public static String getString(JSONObject object, String key, String fallback) {
        return optString(object, key, fallback);
    }

    public static String getStringOr(JSONObject object, String key, String fallback) {
        return optString(object, key, fallback);
    }

    /** The JSON objects of array, in order; other entries are skipped. */
    public static ArrayList toList(JSONArray array) {
        ArrayList result = new ArrayList();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static ArrayList toObjectList(JSONArray array) {
        return toList(array);
    }

    public static ArrayList jsonArrayToList(JSONArray array) {
        return toList(array);
    }

    /** The JSON value of text: an object, an array or a plain value. */
    public static Object parseJson(String text) throws JSONException {
        return new JSONTokener(text).nextValue();
    }

    /** The union of two contexts, as a chain of a left context and one element. */
    static final class Combined implements CoroutineContext {
        final Cancellation left;
        final CoroutineContextElement element;

        Combined(Cancellation left, CoroutineContextElement element) {
            this.left = left;
            this.element = element;
        }

        @Override
        public CoroutineContextElement get(Closeable2 key) {
            Combined current = this;
            while (true) {
                CoroutineContextElement found = current.element.get(key);
                if (found != null) {
                    return found;
                }
                if (current.left instanceof Combined) {
                    current = (Combined) current.left;
                } else {
                    return current.left.get(key);
                }
            }
        }

        @Override
        public Object fold(Object initial, Function2 operation) {
            return operation.invoke(this.left.fold(initial, operation), this.element);
        }

        @Override
        public Cancellation minusKey(Closeable2 key) {
            if (this.element.get(key) != null) {
                return this.left;
            }
            Cancellation newLeft = this.left.minusKey(key);
            if (newLeft == this.left) {
                return this;
            }
            return newLeft == EmptyContext.INSTANCE ? this.element : new Combined(newLeft, this.element);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Combined)) {
                return false;
            }
            List mine = (List) fold(new ArrayList(), new Collector());
            List theirs = (List) ((Combined) other).fold(new ArrayList(), new Collector());
            return mine.size() == theirs.size() && mine.containsAll(theirs);
        }

        @Override
        public int hashCode() {
            return this.left.hashCode() + this.element.hashCode();
        }

        @Override
        public String toString() {
            List elements = (List) fold(new ArrayList(), new Collector());
            StringBuilder builder = new StringBuilder("[");
            for (int i = 0; i < elements.size(); i++) {
                builder.append(i == 0 ? "" : ", ").append(elements.get(i));
            }
            return builder.append(']').toString();
        }
    }

    static final class Collector implements Function2<Object, Object, Object> {
        @Override
        public Object invoke(Object list, Object element) {
            ((List) list).add(element);
            return list;
        }
    }
}
