package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * A list that never changes after it is made and holds no nulls. ImmutableArrayList is the
 * array-backed form that of, copyOf and the builder return; n makes a one-element list.
 */
public abstract class ImmutableList<E> extends AbstractList<E> implements RandomAccess {

    // Views over part of a larger array say so, so copies do not keep the whole array alive.
    public abstract boolean isPartialView();

    // Copies the elements into destination from offset on; returns the next free index.
    public int b(int offset, Object[] destination) {
        int size = size();
        for (int i = 0; i < size; i++) {
            destination[offset + i] = get(i);
        }
        return offset + size;
    }

    public final int copyInto(int offset, Object[] destination) {
        return b(offset, destination);
    }

    // The backing array when the list is one slice of an array, else null.
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    // ---- making lists ----

    public static RenderBuilder builder() {
        return new RenderBuilder(4);
    }

    public static ImmutableArrayList of(Object... elements) {
        return fromArray(elements.clone());
    }

    public static ImmutableList n(Object element) {
        return of(element);
    }

    // The collection's elements in its order; an ImmutableList that is no partial view is kept.
    public static ImmutableList copyOf(Collection collection) {
        if (collection instanceof ImmutableList && !((ImmutableList) collection).isPartialView()) {
            return (ImmutableList) collection;
        }
        return fromArray(collection.toArray());
    }

    public static ImmutableList copyOf(Object[] elements) {
        return fromArray(elements.clone());
    }

    private static ImmutableArrayList fromArray(Object[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array.length == 0 ? ImmutableArrayList.EMPTY : new ImmutableArrayList(array.length, array);
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}
