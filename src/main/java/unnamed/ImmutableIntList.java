/*
 * Immutable multiset whose size is the sum of the source builder's counts, computed once in the
 * constructor and cached. EMPTY wraps a new builder on which ensureCapacity(3) has been called.
 */
package unnamed;

public final class ImmutableIntList extends ImmutableMultisetBase {
    public static final ImmutableIntList EMPTY;
    public transient MapView lazyValue;
    public final transient IntArrayBuilder source;
    public final transient int cachedSize;

    static {
        IntArrayBuilder builder = new IntArrayBuilder();
        builder.ensureCapacity(3);
        EMPTY = new ImmutableIntList(builder);
    }

    public ImmutableIntList(IntArrayBuilder source) {
        this.source = source;
        long total = 0;
        for (int i = 0; i < source.size; i++) {
            ControlUtils.checkIndexInRange(i, source.size);
            total += (long) source.counts[i];
        }
        // Summing in a long keeps the loop from wrapping around; saturatedCast then narrows the
        // total to the int that size() returns.
        this.cachedSize = ResultUtils.saturatedCast(total);
    }

    @Override
    public final boolean isPartialView() {
        throw null;
    }

    @Override
    public final int size() {
        return this.cachedSize;
    }
}
