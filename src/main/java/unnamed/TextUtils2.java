package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * More text helpers (the blank, trim and search ones as in StringUtils2), plus the MD5 name of a
 * module's script file, parsing a script's JSON answer and the cancellation check of a running
 * coroutine.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringUtils2.isBlank(text);
    }

    public static boolean isBlankOrNull(CharSequence text) {
        return StringUtils2.isBlank(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return StringUtils2.isNullOrEmpty(text);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils2.isNullOrEmpty(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringUtils2.trim(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringUtils2.contains(text, other, ignoreCase);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringUtils2.contains(text, c);
    }

    public static int indexOf(CharSequence text, char c, int startIndex, int defaults) {
        return StringUtils2.indexOf(text, c, startIndex, defaults);
    }

    public static String removePrefix(String text, String prefix) {
        return StringUtils2.removePrefix(text, prefix);
    }

    public static String substringBefore(String text, char delimiter) {
        return StringUtils2.substringBefore(text, delimiter);
    }

    public static String replace(String text, String target) {
        return StringUtils2.replace(text, target);
    }

    // Every occurrence of the character.
    public static String replaceChar(String text, char target, char replacement) {
        return text.replace(target, replacement);
    }

    // Lower-case hex of the MD5 of the text's UTF-8 bytes, 32 characters.
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A script's answer as JSON: an object, array, string, number or boolean. Answers that are
     * already parsed pass through; no answer, or a blank one, is null.
     */
    public static Object parseJson(Object raw) throws JSONException {
        if (!(raw instanceof String)) {
            return raw;
        }
        String text = (String) raw;
        if (StringUtils2.isBlank(text)) {
            return null;
        }
        return CoroutineUtil.parseJson(text);
    }

    // The array's elements in order; JSON nulls stay as JSONObject.NULL.
    public static List toList(JSONArray array) {
        ArrayList items = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(array.opt(i));
        }
        return items;
    }

    // Throws the job's CancellationException when the coroutine has been cancelled.
    public static void ensureActive(kotlin.coroutines.CoroutineContext context) {
        CoroutineUtil.ensureActive(context);
    }
}
