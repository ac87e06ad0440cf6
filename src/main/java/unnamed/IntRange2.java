/*
 * An inclusive int range whose equality and hash use only first and last, with every empty range
 * equal to every other.
 */
package unnamed;

public final class IntRange2 extends IntRange {
    /**
     * Empty, since first 1 is above last 0.
     */
    public static final IntRange2 EMPTY = new IntRange2(1, 0, 1);

    public final boolean equals(Object other) {
        if (other instanceof IntRange2) {
            return isEmpty() && ((IntRange2) other).isEmpty() || (this.first == ((IntRange2) other).first && this.last == ((IntRange2) other).last);
        }
        return false;
    }

    public final int hashCode() {
        if (isEmpty()) {
            // Returning -1 for every empty range keeps hashing consistent with equals; otherwise
            // 2..5 hashes to 2*31+5 = 67.
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        return this.first > this.last;
    }

    public final String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
