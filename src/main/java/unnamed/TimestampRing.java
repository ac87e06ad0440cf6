/*
 * Fixed array of timestamps, at least one long and each starting at Long.MIN_VALUE; the tag keeps
 * only the low 16 bits.
 */
package unnamed;

public final class TimestampRing {
    public final short tag;
    public final long[] timestamps;

    public TimestampRing(int capacity, long tag) {
        this.tag = (short) (int) tag;
        int n = capacity < 1 ? 1 : capacity;
        long[] longArray = new long[n];
        for (int i = 0; i < n; i++) {
            longArray[i] = Long.MIN_VALUE;
        }
        timestamps = longArray;
    }
}
