package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Text helpers: blank checks, trimming, splitting and taking parts around a delimiter. */
public final class x52 {
    private x52() {
    }

    /** First count characters, or the whole string when it is shorter. */
    public static String B0(String str, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        return str.substring(0, Math.min(count, str.length()));
    }

    public static boolean c0(CharSequence text, CharSequence other, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.toString().contains(other);
        }
        int length = other.length();
        for (int start = 0; start + length <= text.length(); start++) {
            if (text.toString().regionMatches(true, start, other.toString(), 0, length)) {
                return true;
            }
        }
        return false;
    }

    /** Drops the given characters from the end. */
    public static String D0(String str, char... chars) {
        int end = str.length();
        while (end > 0 && contains(chars, str.charAt(end - 1))) {
            end--;
        }
        return str.substring(0, end);
    }

    /** Drops the given characters from the start. */
    public static String F0(String str, char... chars) {
        int start = 0;
        while (start < str.length() && contains(chars, str.charAt(start))) {
            start++;
        }
        return str.substring(start);
    }

    /** True for null, empty and whitespace-only text. */
    public static boolean k0(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits at any of the delimiters, keeping empty parts; "a,,b" gives a, "" and b. defaults marks
     * the parameters left at their defaults (6: case-sensitive, no limit), which is all callers use.
     */
    public static List t0(CharSequence text, char[] delimiters, int defaults) {
        ArrayList parts = new ArrayList();
        String str = text.toString();
        int start = 0;
        for (int i = 0; i < str.length(); i++) {
            if (contains(delimiters, str.charAt(i))) {
                parts.add(str.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(str.substring(start));
        return parts;
    }

    /** Text after the first delimiter, or missing when there is none. */
    public static String w0(String str, char delimiter, String missing) {
        int index = str.indexOf(delimiter);
        return index == -1 ? missing : str.substring(index + 1);
    }

    /** Text before the first delimiter, or the whole string when there is none. */
    public static String z0(String str, char delimiter) {
        int index = str.indexOf(delimiter);
        return index == -1 ? str : str.substring(0, index);
    }

    private static boolean contains(char[] chars, char ch) {
        for (char c : chars) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }
}
