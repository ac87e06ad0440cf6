/*
 * Read-only list of long values backed by an array. Only the first size elements count for
 * indexing, equality, hashing and text.
 */
package unnamed;

import java.io.Serializable;

public final class LongList implements Serializable {
    public static final LongList EMPTY = new LongList(new long[0], 0);
    public final int size;
    /**
     * The array is stored as given, not copied, so it may be longer than size and later writes to
     * it show through.
     */
    public final long[] values;

    public final long get(int i) {
        ControlUtils.checkIndexInRange(i, this.size);
        return this.values[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof LongList) {
                LongList longList = (LongList) obj;
                // Lists are equal when sizes match and each element within size matches; array
                // capacity beyond size is ignored.
                if (longList.size != this.size) {
                    return false;
                }
                int i = this.size;
                for (int i2 = 0; i2 < i; i2++) {
                    if (get(i2) != longList.get(i2)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            // Same scheme as List.hashCode: start at 1, multiply by 31 per element and add
            // hashLong of each value.
            result = (result * 31) + CommonUtils.hashLong(this.values[i2]);
        }
        return result;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i == 0) {
            return "[]";
        }
        // E.g. values 3 and 7 give [3, 7]; the builder capacity is only a guess of five characters
        // per element.
        StringBuilder builder = new StringBuilder(i * 5);
        builder.append('[');
        builder.append(this.values[0]);
        int i2 = this.size;
        for (int i3 = 1; i3 < i2; i3++) {
            builder.append(", ");
            builder.append(this.values[i3]);
        }
        builder.append(']');
        return builder.toString();
    }

    public LongList(long[] values, int size) {
        this.values = values;
        this.size = size;
    }
}
