package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Text helpers with the meaning they have in Kotlin's standard library: trim and blank tests by
 * whitespace, substringBefore/After with the whole text (or a given value) when the delimiter is
 * missing, take/truncate to the first n characters, split on any of several delimiters.
 *
 * Several callers still pass the default-argument mask that the compiler added to such calls (6
 * and 2 in the last place): it tells which arguments were left at their defaults. Bit 2 set means
 * the start index was not given, so lastIndexOf then searches from the end.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    // ---- blank and empty ----

    // Null counts as blank, as does text of whitespace only.
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlankText(CharSequence text) {
        return isBlank(text);
    }

    public static boolean isBlankOrNull(CharSequence text) {
        return isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return isBlank(text);
    }

    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return isNullOrEmpty(text);
    }

    // ---- trimming ----

    // Strips leading and trailing whitespace.
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    public static CharSequence trimmed(CharSequence text) {
        return trim(text);
    }

    public static CharSequence trimText(CharSequence text) {
        return trim(text);
    }

    public static CharSequence normalize(CharSequence text) {
        return trim(text);
    }

    public static CharSequence C0(CharSequence text) {
        return trim(text);
    }

    public static CharSequence trimStart(CharSequence text) {
        int start = 0;
        while (start < text.length() && isWhitespace(text.charAt(start))) {
            start++;
        }
        return text.subSequence(start, text.length());
    }

    // Strips the given characters from the start only.
    public static String trimStart(String text, char... chars) {
        int start = 0;
        while (start < text.length() && contains(chars, text.charAt(start))) {
            start++;
        }
        return text.substring(start);
    }

    public static String trimLeadingChar(String text, char c) {
        return trimStart(text, c);
    }

    // Strips the given characters from both ends.
    public static String trimChars(String text, char... chars) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && contains(chars, text.charAt(start))) {
            start++;
        }
        while (end >= start && contains(chars, text.charAt(end))) {
            end--;
        }
        return text.substring(start, end + 1);
    }

    // Drops every occurrence of the characters, wherever they stand.
    public static String removeChars(String text, char... chars) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!contains(chars, c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static String removeChar(String text, char c) {
        return removeChars(text, c);
    }

    // Drops every occurrence of target.
    public static String replace(String text, String target) {
        return text.replace(target, "");
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    public static String appendSuffix(Object text, Object suffix) {
        return String.valueOf(text) + suffix;
    }

    public static void appendLabeled(StringBuilder builder, String label, Object value, String next) {
        builder.append(label).append(value).append(next);
    }

    // "5" becomes "05"; longer text stays as it is.
    public static String padTwoDigits(String text) {
        return text.length() >= 2 ? text : "0" + text;
    }

    // ---- taking a part ----

    // The first n characters, or the whole text when it is shorter.
    public static String take(String text, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    public static String truncate(String text, int n) {
        return take(text, n);
    }

    public static String shorten(String text, int n) {
        return take(text, n);
    }

    // As take, but a missing text stays missing.
    public static String prefixOf(String text, int n) {
        return text == null ? null : take(text, n);
    }

    public static String substringBefore(String text, char delimiter) {
        return substringBefore(text, delimiter, text);
    }

    public static String substringBefore(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(0, index);
    }

    public static String substringBefore(String text, String delimiter) {
        return substringBefore(text, delimiter, text);
    }

    public static String substringBefore(String text, String delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(0, index);
    }

    public static String substringAfter(String text, char delimiter) {
        return substringAfter(text, delimiter, text);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    public static String substringAfter(String text, String delimiter) {
        return substringAfter(text, delimiter, text);
    }

    public static String substringAfter(String text, String delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + delimiter.length());
    }

    public static String substringAfterLast(String text, char delimiter) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? text : text.substring(index + 1);
    }

    // ---- searching ----

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase, 0) >= 0;
    }

    public static boolean containsText(CharSequence text, CharSequence other, boolean ignoreCase) {
        return contains(text, other, ignoreCase);
    }

    public static boolean c0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return contains(text, other, ignoreCase);
    }

    public static boolean contains(CharSequence text, char c) {
        return indexOf(text, c, 0, 0) >= 0;
    }

    public static boolean containsChar(CharSequence text, char c) {
        return contains(text, c);
    }

    public static boolean startsWith(CharSequence text, char c) {
        return text.length() > 0 && text.charAt(0) == c;
    }

    public static boolean startsWithChar(CharSequence text, char c) {
        return startsWith(text, c);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(text, prefix, ignoreCase);
    }

    public static int indexOf(CharSequence text, char c, int startIndex, int defaults) {
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfChar(CharSequence text, char c, int startIndex, int defaults) {
        return indexOf(text, c, startIndex, defaults);
    }

    public static int indexOfRange(CharSequence text, char c, int startIndex, int defaults) {
        return indexOf(text, c, startIndex, defaults);
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaults) {
        int last = text.length() - other.length();
        for (int i = Math.max(startIndex, 0); i <= last; i++) {
            if (regionMatches(text, i, other, ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    public static int lastIndexOf(CharSequence text, char c, int startIndex, int defaults) {
        int from = (defaults & 2) != 0 ? text.length() - 1 : Math.min(startIndex, text.length() - 1);
        for (int i = from; i >= 0; i--) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    // The first match of the matcher at or after from, or null.
    public static MatcherMatchResult matchFrom(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new MatcherMatchResult(matcher, input) : null;
    }

    // ---- splitting ----

    // Splits at every occurrence of any delimiter; empty parts are kept.
    public static List split(CharSequence text, String[] delimiters) {
        ArrayList parts = new ArrayList();
        String value = text.toString();
        int start = 0;
        int index = start;
        while (true) {
            int at = -1;
            int length = 0;
            for (String delimiter : delimiters) {
                int found = value.indexOf(delimiter, index);
                if (found != -1 && (at == -1 || found < at)) {
                    at = found;
                    length = delimiter.length();
                }
            }
            if (at == -1 || at < index) {
                break;
            }
            parts.add(value.substring(start, at));
            start = at + length;
            // An empty delimiter still moves on by one character.
            index = length == 0 ? at + 1 : start;
        }
        parts.add(value.substring(start));
        return parts;
    }

    public static List split(CharSequence text, char[] delimiters, int defaults) {
        ArrayList parts = new ArrayList();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (contains(delimiters, text.charAt(i))) {
                parts.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    public static List splitOnChars(CharSequence text, char[] delimiters, int defaults) {
        return split(text, delimiters, defaults);
    }

    // ---- source keys ----

    // The discovery source that stands for TMDB: the default (no choice saved) or its own id.
    public static boolean isTmdbKey(String key) {
        return key == null || key.length() == 0 || key.equals("__tmdb");
    }

    // A module that came from a picked file rather than a web address cannot be fetched again.
    public static boolean isLocalSource(String url) {
        if (isBlank(url)) {
            return true;
        }
        String lower = url.toLowerCase(java.util.Locale.ROOT);
        return !lower.startsWith("http://") && !lower.startsWith("https://");
    }

    private static boolean regionMatches(CharSequence text, int offset, String other, boolean ignoreCase) {
        return text.toString().regionMatches(ignoreCase, offset, other, 0, other.length());
    }

    // Whitespace as Kotlin counts it: Java whitespace and the Unicode space separators.
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    private static boolean contains(char[] chars, char c) {
        for (char each : chars) {
            if (each == c) {
                return true;
            }
        }
        return false;
    }
}
