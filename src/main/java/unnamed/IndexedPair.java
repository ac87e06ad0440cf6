/*
 * Pairs a value with an int position; two pairs are equal only when both the position and the
 * value, compared with Objects.equals, match.
 */
package unnamed;

import java.util.Objects;

/**
 * A value with the position it had in its source list.
 */
public final class IndexedPair {
    public final int index;
    public final Object value;

    public IndexedPair(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IndexedPair)) {
            return false;
        }
        IndexedPair that = (IndexedPair) other;
        return this.index == that.index && Objects.equals(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // For example, index 2 with a value hashing to 5 gives 67, and a null value adds 0.
        return this.index * 31 + Objects.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }
}
