/*
 * Keeps a count per value in an IntArrayBuilder table. add raises a value's count by one through
 * insertAt, which first swaps a shared table for a private copy and clears the flag, so the shared
 * table is left as it was.
 */
package unnamed;

import java.util.Objects;

public final class ArrayBuilder extends CollectionBuilder {
    public IntArrayBuilder list;
    public boolean shared;

    @Override
    public final CollectionBuilder add(Object t) {
        insertAt(1, t);
        return this;
    }

    /**
     * A zero count returns before any copy, so the table stays shared. Otherwise insert gets
     * countOf(value) plus count, so an existing 2 plus 1 passes 3.
     */
    public final void insertAt(int count, Object value) {
        Objects.requireNonNull(this.list);
        if (count == 0) {
            return;
        }
        if (this.shared) {
            // Work on a copy of the shared table
            IntArrayBuilder source = this.list;
            IntArrayBuilder copy = new IntArrayBuilder();
            copy.ensureCapacity(source.size);
            for (int index = 0; index < source.size; index++) {
                ControlUtils.checkIndexInRange(index, source.size);
                Object key = source.keys[index];
                ControlUtils.checkIndexInRange(index, source.size);
                copy.insert(source.counts[index], key);
            }
            this.list = copy;
        }
        this.shared = false;
        // A null value throws NullPointerException here, after any copy has been made.
        value.getClass();
        IntArrayBuilder builder = this.list;
        builder.insert(builder.countOf(value) + count, value);
    }
}
