/*
 * Immutable list view over an array of values stored as adjacent pairs, exposing either the first
 * or the second value of each pair. Any nonzero offset selects the second slot, because the offset
 * only sets a flag. With the flag set, index 2 reads slot 5. A null slot throws on get.
 */
package unnamed;

import java.util.Objects;

public final class PairEntryList extends ImmutableList {
    public final transient Object[] entries;
    public final transient boolean reversed;
    public final transient int length;

    public PairEntryList(Object[] entries, int offset, int length) {
        this.entries = entries;
        this.reversed = offset != 0;
        this.length = length;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // The index is checked against length only; the array must hold at least 2 * length
        // entries.
        ControlUtils.checkIndexInRange(i, this.length);
        // Pairs are stored side by side; the flag selects the second slot of each pair.
        int index = (this.reversed ? 1 : 0) + (i * 2);
        Object obj = this.entries[index];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    public final int size() {
        return this.length;
    }
}
