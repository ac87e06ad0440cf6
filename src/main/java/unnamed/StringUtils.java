package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

/**
 * String tests with an explicit ignoreCase flag, literal replacement and a few checks that the
 * code makes everywhere.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return ignoreCase
                ? text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length())
                : text.endsWith(suffix);
    }

    // Two nulls are equal; a null and a string are not.
    public static boolean equalsIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    // Header names compare without regard to case.
    public static boolean matchesName(String name, String expected) {
        return equalsIgnoreCase(name, expected);
    }

    // Null counts as blank, as does text of whitespace only.
    public static boolean isBlank(CharSequence text) {
        return StringUtils2.isBlank(text);
    }

    // Every occurrence of target, taken literally.
    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    public static String replaceLabel(String text, String target, String replacement) {
        return replace(text, target, replacement);
    }

    public static String replaceText(String text, String target, String replacement) {
        return replace(text, target, replacement);
    }

    // A lateinit property read before it was set.
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /**
     * Runs the runnable at once when the handler's thread is the calling one, else posts it.
     * Returns false when the handler's thread has ended and nothing will run.
     */
    public static boolean postOrRun(Handler handler, Runnable runnable) {
        Looper looper = handler.getLooper();
        if (!looper.getThread().isAlive()) {
            return false;
        }
        if (looper == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }
}
