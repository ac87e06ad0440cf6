package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The plain immutable set: its elements in an array, in the order first given, with a hash index
 * beside it so that contains does not walk the array.
 */
public final class ArrayBackedSet extends ImmutableSet {
    public static final ArrayBackedSet EMPTY = new ArrayBackedSet(new Object[0]);

    public final Object[] elements;
    public final HashSet index;

    public ArrayBackedSet(Object[] elements) {
        this.elements = elements;
        this.index = new HashSet(Arrays.asList(elements));
    }

    // Null elements are refused, as in every immutable collection here; repeats are dropped.
    public static ArrayBackedSet of(Object[] given) {
        Object[] kept = new Object[given.length];
        HashSet seen = new HashSet();
        int count = 0;
        for (int i = 0; i < given.length; i++) {
            if (given[i] == null) {
                throw new NullPointerException("at index " + i);
            }
            if (seen.add(given[i])) {
                kept[count++] = given[i];
            }
        }
        return count == 0 ? EMPTY : new ArrayBackedSet(Arrays.copyOf(kept, count));
    }

    @Override
    public boolean contains(Object object) {
        return object != null && this.index.contains(object);
    }

    @Override
    public Iterator iterator() {
        return Arrays.asList(this.elements).iterator();
    }

    @Override
    public int size() {
        return this.elements.length;
    }
}
