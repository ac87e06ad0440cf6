/*
 * Static helpers that copy an iterable into a new ArrayList or LinkedHashSet, append an iterable
 * to a copy of a collection, or add items into a collection the caller passes in. Only addAll
 * changes a collection it is given; the others build and return a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Copying, joining and de-duplicating collections; the results keep the order of first
 * appearance.
 */
public final class CollectionOps {
    private CollectionOps() {
    }

    public static List toList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    public static Set toSet(Iterable items) {
        // A LinkedHashSet keeps the first copy of each equal item and drops later ones.
        LinkedHashSet set = new LinkedHashSet();
        for (Object item : items) {
            set.add(item);
        }
        return set;
    }

    /**
     * Goes through toSet, so [b, a, b] gives [b, a].
     */
    public static List distinct(Iterable items) {
        return new ArrayList(toSet(items));
    }

    // The first list's elements, then the second's.
    public static List plus(Collection first, Iterable second) {
        ArrayList list = new ArrayList(first);
        for (Object item : second) {
            list.add(item);
        }
        return list;
    }

    public static List combine(Collection first, Iterable second) {
        // Gives the same result as plus.
        return plus(first, second);
    }

    public static boolean addAll(Collection target, Iterable items) {
        boolean changed = false;
        for (Object item : items) {
            // Because |= does not short-circuit, every item is still added after the first change.
            // The result is true when at least one add changed the target; adding [x, x] to an
            // empty set returns true.
            changed |= target.add(item);
        }
        return changed;
    }
}
