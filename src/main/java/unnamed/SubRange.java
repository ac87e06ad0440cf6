/*
 * Lazy view of a Kotlin sequence's elements from index start up to, but not including, end. The
 * constructor rejects negative or inverted bounds through Preconditions.c. takeHead and takeTail
 * narrow the range by building a new SubRange over the same source, without iterating. Iteration
 * is delegated to SequenceIterator.
 */
package unnamed;

import java.util.Iterator;

public final class SubRange implements Sliceable {
    public final int end;
    public final int start;
    public final kotlin.sequences.Sequence source;

    public SubRange(kotlin.sequences.Sequence sequence, int startIndex, int endIndex) {
        sequence.getClass();
        this.source = sequence;
        this.start = startIndex;
        this.end = endIndex;
        if (startIndex < 0) {
            Preconditions.c(StringConcatHelpers.l("startIndex should be non-negative, but is ", startIndex));
            throw null;
        } else if (endIndex < 0) {
            Preconditions.c(StringConcatHelpers.l("endIndex should be non-negative, but is ", endIndex));
            throw null;
        } else if (endIndex < startIndex) {
            Preconditions.c(StringConcatHelpers.k(endIndex, startIndex, "endIndex should be not less than startIndex, but was ", " < "));
            throw null;
        }
    }

    @Override
    public final Flow takeHead(int n) {
        int i = this.end;
        int i2 = this.start;
        // Keeps the first n. For example, start 2, end 7 and n 3 give [2,5); an n of 5 or more
        // returns this unchanged.
        return (n < i - i2) ? new SubRange(this.source, i2, n + i2) : this;
    }

    @Override
    public final Flow takeTail(int n) {
        int i = this.end;
        int i2 = this.start;
        // Drops the first n elements. For example, start 2, end 7 and n 3 give [5,7); an n of 5 or
        // more yields the empty sequence.
        return n >= i - i2 ? EmptyIterable.INSTANCE : new SubRange(this.source, i2 + n, i);
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(this);
    }
}
