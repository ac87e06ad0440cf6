package unnamed;

import java.util.Set;

/**
 * An immutable set that keeps the order in which its elements were first given. Equality and
 * hash follow the Set contract, so it compares equal to any other set with the same elements.
 */
public abstract class ImmutableSet extends ImmutableCollectionBase implements Set {

    // Five elements; a repeated one is kept once, at its first position.
    public static ImmutableSet i(Object e1, Object e2, Object e3, Object e4, Object e5) {
        return ArrayBackedSet.of(new Object[]{e1, e2, e3, e4, e5});
    }

    // Six elements and any number more.
    public static ImmutableSet l(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6, Object[] others) {
        Object[] all = new Object[6 + others.length];
        all[0] = e1;
        all[1] = e2;
        all[2] = e3;
        all[3] = e4;
        all[4] = e5;
        all[5] = e6;
        System.arraycopy(others, 0, all, 6, others.length);
        return ArrayBackedSet.of(all);
    }

    @Override
    public boolean equals(Object object) {
        return object == this || AppUtils.setEquals(this, object);
    }

    @Override
    public int hashCode() {
        return AppUtils.setHashCode(this);
    }
}
