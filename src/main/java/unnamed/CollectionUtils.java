package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Building lists and sets from arrays or single values, the index range of a collection, and the
 * overflow failures that counting loops raise when an int wraps.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    // ---- lists and sets from values ----

    // A fixed-size list over the values, in order; nulls are kept.
    public static List listOf(Object... values) {
        return values.length == 0 ? EmptyList.INSTANCE : Arrays.asList(values);
    }

    public static List asList(Object[] values) {
        return listOf(values);
    }

    public static List toList(Object[] values) {
        return new ArrayList(Arrays.asList(values));
    }

    public static List arrayToList(Object[] values) {
        return listOf(values);
    }

    public static Iterable asIterable(Object[] values) {
        return listOf(values);
    }

    // The values without the nulls.
    public static List listOfNotNull(Object[] values) {
        return nonNullList(values);
    }

    public static Iterable asIterableNullable(Object[] values) {
        return nonNullList(values);
    }

    public static ArrayList nonNullList(Object[] values) {
        ArrayList list = new ArrayList();
        for (Object value : values) {
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    public static ArrayList arrayListOf(Object[] values) {
        return new ArrayList(Arrays.asList(values));
    }

    // Keeps the first occurrence of each value, in order.
    public static Set setOf(Object[] values) {
        return new LinkedHashSet(Arrays.asList(values));
    }

    // ---- reading ----

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    // The first n elements (all when there are fewer).
    public static List take(Iterable items, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList list = new ArrayList();
        Iterator iterator = items.iterator();
        while (list.size() < n && iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    // Consecutive lists of size elements; the last one may be shorter.
    public static List chunked(Iterable items, int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size " + size + " must be greater than zero.");
        }
        ArrayList chunks = new ArrayList();
        ArrayList chunk = null;
        for (Object item : items) {
            if (chunk == null || chunk.size() == size) {
                chunk = new ArrayList(size);
                chunks.add(chunk);
            }
            chunk.add(item);
        }
        return chunks;
    }

    // A sorted copy; the sort is stable.
    public static List sortedWith(Iterable items, Comparator comparator) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        Collections.sort(list, comparator);
        return list;
    }

    public static int sizeOr(Iterable items, int fallback) {
        return CollectionUtils2.sizeOrDefault(items, fallback);
    }

    /**
     * Joins the items' texts with the separator between them, inside prefix and postfix. A null
     * prefix, postfix or transform means none; the last argument is the compiler's mask of the
     * arguments left at their defaults, kept for the callers that pass it.
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int defaults) {
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        int count = 0;
        for (Object item : items) {
            if (++count > 1) {
                builder.append(separator);
            }
            if (transform != null) {
                builder.append((CharSequence) transform.invoke(item));
            } else if (item instanceof CharSequence || item == null) {
                builder.append((CharSequence) item);
            } else if (item instanceof Character) {
                builder.append(((Character) item).charValue());
            } else {
                builder.append(item.toString());
            }
        }
        if (postfix != null) {
            builder.append(postfix);
        }
        return builder.toString();
    }

    // ---- index ranges ----

    // 0 up to size - 1.
    public static IntRange indices(Collection collection) {
        return new IntRange2(0, collection.size() - 1, 1);
    }

    public static IntRange indices(Object[] array) {
        return new IntRange2(0, array.length - 1, 1);
    }

    public static IntRange indices(boolean[] array) {
        return new IntRange2(0, array.length - 1, 1);
    }

    public static IntRange getIndices(Collection collection) {
        return indices(collection);
    }

    public static IndexRange indicesOf(Collection collection) {
        return indices(collection);
    }

    public static IntRange S(Collection collection) {
        return indices(collection);
    }

    public static IntRange S(Object[] array) {
        return indices(array);
    }

    // The bounds check of a binary search over the first toIndex elements of a list of size.
    public static void checkRange(int size, int toIndex) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
        if (toIndex < 0) {
            throw new IllegalArgumentException("fromIndex (0) is greater than toIndex (" + toIndex + ").");
        }
    }

    // ---- overflow of a counting loop ----

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void indexOverflow() {
        throwIndexOverflow();
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static void throwOverflow() {
        throwCountOverflow();
    }

    public static void X() {
        throwCountOverflow();
    }
}
