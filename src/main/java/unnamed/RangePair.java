/*
 * Pair of jsoup source positions compared by value. The shared EMPTY instance uses one position
 * built from -1 values for both ends.
 */
package unnamed;

import org.jsoup.nodes.Range;

import java.util.Objects;

public final class RangePair {
    public final Range.Position first;
    public final Range.Position second;
    public final static RangePair EMPTY;

    public RangePair(Range.Position range1, Range.Position range2) {
        this.first = range1;
        this.second = range2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes rejects subclasses; because the class is final, this acts the same as
        // an instanceof check here.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RangePair that = (RangePair) o;
        // Both positions must be non-null, since equals is called on them directly.
        return this.first.equals(that.first) && this.second.equals(that.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.first, this.second);
    }

    @Override
    public String toString() {
        // Formats as first-second, using each Position's own text form.
        return this.first + "-" + this.second;
    }

    static {
        Range.Position empty = new Range.Position(-1, -1, -1);
        EMPTY = new RangePair(empty, empty);
    }
}
