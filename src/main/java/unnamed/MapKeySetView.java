/*
 * Presents an immutable map's keys as a collection backed by a prepared key list. Membership
 * checks and size come from the map, while iteration and copying go to the list.
 */
package unnamed;

import java.util.Iterator;

public final class MapKeySetView extends ImmutableCollection {
    public final transient ImmutableMap map; public final transient PairEntryList keys;

    public MapKeySetView(ImmutableMap map, PairEntryList keys) {
        this.map = map;
        this.keys = keys;
    }

    @Override
    public final ImmutableList keySet() {
        return keys;
    }

    @Override
    public final int copyInto(int i, Object[] objArr) {
        return keys.copyInto(i, objArr);
    }

    @Override
    public final boolean contains(Object obj) {
        // A key counts as present only when the map returns a non-null value for it.
        return map.get(obj) != null;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final Iterator listIterator() {
        return keys.listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        // iterator and listIterator both start the key list at index 0.
        return listIterator();
    }

    @Override
    public final int size() {
        return map.size();
    }
}
