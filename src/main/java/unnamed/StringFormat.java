/*
 * Shared one-line helpers, most of whose names are aliases that only forward to a core method:
 * concat for joining parts, startBuilder and finish for building text in steps, combineHash for
 * hashing, containsMatch for regular expressions, and dp or dpFloat for sizes. Text built in steps
 * starts with startBuilder, grows through appendFields or appendLongBetween, and ends with finish,
 * which returns the string. The class has no fields, so no state is carried from one call to the
 * next.
 */
package unnamed;

import android.view.View;

import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Small shared pieces of string building, hashing and sizing that many classes repeat: joining a
 * few parts, starting a toString builder, one step of a data-class hash, dp to pixels for a
 * view. Where one part is a number and the other a fixed text, the number comes first in the
 * result ("5 个栏目", "85%", "3/"): the callers pass the text first.
 */
public final class StringFormat {
    /**
     * Only static members; the private constructor keeps anyone from making an instance.
     */
    private StringFormat() {
    }

    // ---- joining parts into a String ----

    public static String concat(Object a, Object b) {
        // String.valueOf turns a null first part into "null", and + does the same for b, so
        // concat(null, 1) gives "null1" rather than throwing.
        return String.valueOf(a) + b;
    }

    // The first part may be a StringBuilder that already holds a prefix.
    public static String concat(Object a, Object b, Object c) {
        // If a is a StringBuilder, valueOf takes its content at this moment, so appending to that
        // builder later does not change this result.
        return String.valueOf(a) + b + c;
    }

    public static String concat(Object a, Object b, Object c, Object d, Object e) {
        return String.valueOf(a) + b + c + d + e;
    }

    public static String concat3(Object a, Object b, Object c) {
        // The aliases below that take Object parts only forward to concat, keeping the parts in
        // the order they are passed.
        return concat(a, b, c);
    }

    public static String concatThree(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String concatArgs(Object a, Object b) {
        return concat(a, b);
    }

    public static String join(Object a, Object b) {
        return concat(a, b);
    }

    public static String join(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String join(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    public static String joinParts(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String joinWith(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String wrap(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String wrapNumber(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String surround(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String formatWithCount(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    /**
     * Nothing is put between the parts, so buildUrl("a", "/", "b") gives "a/b" and any slash must
     * come from the caller.
     */
    public static String buildUrl(Object base, Object prefix, Object path) {
        return concat(base, prefix, path);
    }

    /**
     * Two strings joined as they are; a null becomes "null".
     */
    public static String format(String a, String b) {
        return a + b;
    }

    /**
     * The number goes first though it is the second argument: format(" items", 12) gives "12
     * items".
     */
    public static String format(String suffix, long number) {
        return number + suffix;
    }

    public static String format(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String format(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    public static String appendSuffix(Object text, Object suffix) {
        return concat(text, suffix);
    }

    public static String formatMessage(Object text, Object suffix) {
        return concat(text, suffix);
    }

    public static String keyOf(Object prefix, Object id) {
        return concat(prefix, id);
    }

    public static String prefixed(Object prefix, Object id) {
        return concat(prefix, id);
    }

    public static String z(Object prefix, Object id) {
        return concat(prefix, id);
    }

    public static String withSuffix(String text, String suffix) {
        return text + suffix;
    }

    /**
     * The same swap as format(String, long): the long is written in decimal, with a minus sign
     * when negative, before suffix.
     */
    public static String withSuffix(String suffix, long number) {
        return number + suffix;
    }

    public static String withCount(String suffix, long number) {
        return number + suffix;
    }

    public static String withNumber(String suffix, long number) {
        return number + suffix;
    }

    public static String prependNumber(String suffix, long number) {
        return number + suffix;
    }

    public static String formatWithUnit(String suffix, long number) {
        return number + suffix;
    }

    /**
     * An int version of the swapped form: formatLabel(" min", 7) gives "7 min".
     */
    public static String formatLabel(String suffix, int number) {
        return number + suffix;
    }

    public static String indexedName(String suffix, long number) {
        return number + suffix;
    }

    public static String g(String suffix, long number) {
        return number + suffix;
    }

    public static String buildPrefix(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b, c, d, e);
    }

    // ---- builders that the caller goes on appending to ----

    public static StringBuilder startBuilder(Object a, Object b, Object c) {
        // Appending a null Object adds "null", so startBuilder(null, "x", 1) starts with "nullx1".
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder startBuilder(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder begin(Object a, Object b, Object c, Object d, Object e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder beginFields(Object a, Object b, Object c, Object d, Object e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder builderOf(Object a, Object b, Object c, Object d, Object e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder lenientFormat(Object a, Object b, Object c, Object d, Object e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder newBuilder(Object a, Object b, Object c, Object d, Object e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder openBuilder(Object a, Object b, Object c, Object d, Object e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder buildMessage(Object a, Object b, Object c) {
        return startBuilder(a, b, c);
    }

    /**
     * Appends in place and returns nothing, so the caller keeps using its own builder for further
     * parts.
     */
    public static void appendFields(StringBuilder builder, Object a, Object b, Object c, Object d) {
        builder.append(a).append(b).append(c).append(d);
    }

    public static void appendAll(StringBuilder builder, Object a, Object b, Object c, Object d) {
        appendFields(builder, a, b, c, d);
    }

    public static void appendPairs(StringBuilder builder, Object a, Object b, Object c, Object d) {
        appendFields(builder, a, b, c, d);
    }

    /**
     * The long goes in as a number between the two texts: appendLongBetween(sb, ", id=", 42, ")")
     * adds ", id=42)" to sb.
     */
    public static void appendLongBetween(StringBuilder builder, String separator, long value, String tail) {
        builder.append(separator).append(value).append(tail);
    }

    // Appends the last value and the closing text, and gives the finished string.
    public static String finish(StringBuilder builder, Object value, Object tail) {
        // The given builder is changed before it is read, so it still holds the whole text after
        // this call and can be appended to again.
        return builder.append(value).append(tail).toString();
    }

    public static String appendTail(StringBuilder builder, Object value, Object tail) {
        return finish(builder, value, tail);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, Object tail) {
        return finish(builder, value, tail);
    }

    // ---- one step of a data class hashCode: (hash + value's hash) * multiplier ----

    public static int combineHash(int hash, Object value, int multiplier) {
        // Objects.hashCode gives 0 for null, so a null field still counts as a step; with hash 0,
        // value "a" (hash 97) and multiplier 31 the result is (0 + 97) * 31 = 3007. An overflow
        // wraps around, as int arithmetic does.
        return (hash + Objects.hashCode(value)) * multiplier;
    }

    public static int combineHash(int hash, int multiplier, Object value) {
        // Multiplier comes before value here, but the call forwards them in the order combineHash
        // expects, so the same three inputs give the same result.
        return combineHash(hash, value, multiplier);
    }

    public static int combine(int hash, Object value, int multiplier) {
        return combineHash(hash, value, multiplier);
    }

    public static int c(int hash, Object value, int multiplier) {
        return combineHash(hash, value, multiplier);
    }

    public static int hashCombine(int hash, Object value, int multiplier) {
        return combineHash(hash, value, multiplier);
    }

    public static int hashStep(int hash, Object value, int multiplier) {
        return combineHash(hash, value, multiplier);
    }

    public static int hashString(int hash, Object value, int multiplier) {
        return combineHash(hash, value, multiplier);
    }

    public static int mix(int hash, Object value, int multiplier) {
        return combineHash(hash, value, multiplier);
    }

    public static int mixHash(int hash, Object value, int multiplier) {
        return combineHash(hash, value, multiplier);
    }

    public static int hashList(int hash, int multiplier, Object value) {
        return combineHash(hash, value, multiplier);
    }

    public static int combineListHash(int hash, int multiplier, Object value) {
        return combineHash(hash, value, multiplier);
    }

    public static int mixHashList(int hash, int multiplier, Object value) {
        return combineHash(hash, value, multiplier);
    }

    // ---- regular expressions ----

    // True when the pattern matches anywhere in the input.
    public static boolean containsMatch(String regex, CharSequence input) {
        // The pattern is compiled anew on each call, and find accepts a match anywhere:
        // containsMatch("\\d+", "ab12") is true even though the input is not all digits.
        return Pattern.compile(regex).matcher(input).find();
    }

    public static boolean matches(String regex, CharSequence input) {
        // Unlike String.matches, this does not require the whole input to match, since it forwards
        // to containsMatch.
        return containsMatch(regex, input);
    }

    // ---- dp to pixels for a view, truncated as AppHelpers.dpToPx does ----

    public static int dp(View view, int dp) {
        // A null view throws a NullPointerException when its context is read, before any
        // conversion.
        return AppHelpers.dpToPx(view.getContext(), dp);
    }

    /**
     * This and the names below it up to viewDp only forward to dp with the same view and value.
     */
    public static int dimenPx(View view, int dp) {
        return dp(view, dp);
    }

    public static int dpSize(View view, int dp) {
        return dp(view, dp);
    }

    public static int dpToPx(View view, int dp) {
        return dp(view, dp);
    }

    public static int e(View view, int dp) {
        return dp(view, dp);
    }

    public static int f(View view, int dp) {
        return dp(view, dp);
    }

    public static int marginPx(View view, int dp) {
        return dp(view, dp);
    }

    public static int sizePx(View view, int dp) {
        return dp(view, dp);
    }

    public static int textDp(View view, int dp) {
        return dp(view, dp);
    }

    public static int viewDp(View view, int dp) {
        return dp(view, dp);
    }

    public static float dpFloat(View view, int dp) {
        // No rounding: a density of 2.75 and 10 dp give 27.5, a half pixel that the int-returning
        // dp helpers cannot keep.
        return view.getContext().getResources().getDisplayMetrics().density * dp;
    }

    public static float dpToFloat(View view, int dp) {
        return dpFloat(view, dp);
    }

    // ---- the rest ----

    public static void logIgnored(String message, long value, String tag) {
        // The value is appended to the message with no separator, and the tag is passed first:
        // logIgnored("skip ", 3, "Tag") passes "skip 3" with tag "Tag" to MediaUtils.logWarning.
        MediaUtils.logWarning(tag, message + value);
    }

    public static void logInt(String message, int value, String tag) {
        // The int widens to long, so the text is the same as logIgnored gives for that number.
        logIgnored(message, value, tag);
    }

    // Two named colours per call, each with its own value.
    public static void putColors(int firstValue, Map colors, String firstName, int secondValue, String secondName) {
        // The map is raw, so each int is boxed to an Integer on put, and a name already present
        // has its value replaced.
        colors.put(firstName, firstValue);
        colors.put(secondName, secondValue);
    }

    // The first name takes a boxed value that another name shares (aqua and cyan, gray and grey).
    public static void putColorsShared(Map colors, String firstName, Integer sharedValue, int secondValue, String secondName) {
        // sharedValue goes in as the Integer object given, with no new boxing, while secondValue
        // is boxed here.
        colors.put(firstName, sharedValue);
        colors.put(secondName, secondValue);
    }

    // Unit codes 1 to 9 (px em ex in cm mm pt pc percent) to the cases that CssLength switches
    // on: px gives 0, which no case takes, em gives 1 and so on up to percent at 8.
    public static int unitIndex(int unit) {
        // A plain shift down by one: cm, code 5, gives 4.
        return unit - 1;
    }
}
