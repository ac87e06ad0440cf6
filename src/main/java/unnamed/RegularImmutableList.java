/*
 * A fixed-size list view that stores only a reference to the array and its size m. Slots past m
 * are never shown.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

/** Immutable list over the first m slots of an array, which it does not copy. */
public final class RegularImmutableList extends AbstractList implements EngineImmutableList, RandomAccess {
    /**
     * A shared empty list, so empty results need no new array.
     */
    public static final RegularImmutableList n = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] array;
    public final transient int m;

    public RegularImmutableList(Object[] array, int size) {
        this.array = array;
        this.m = size;
    }

    @Override
    public final Object get(int index) {
        // Checks against m, not array.length: with 10 slots and m 3, index 5 is rejected.
        ControlUtils.checkIndexInRange(index, this.m);
        return this.array[index];
    }

    @Override
    public final int size() {
        return this.m;
    }

    @Override
    public final Object[] toArray() {
        // Copies only the first m slots, so callers cannot change the backing array through the
        // result.
        return Arrays.copyOf(this.array, this.m);
    }
}
