/*
 * Immutable record of start, size, remote and a byte array, with equality and hashing over the
 * array's contents rather than its identity.
 */
package unnamed;

import java.util.Arrays;

public final class Segment {
    public final long start;
    public final long size;
    public final long remote;
    public final byte[] bytes;

    public Segment(long start, long size, long remote, byte[] bytes) {
        this.start = start;
        this.size = size;
        this.remote = remote;
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Segment)) {
            return false;
        }
        Segment segment = (Segment) o;
        if (this.start != segment.start) {
            return false;
        } else if (this.size != segment.size) {
            return false;
        } else if (this.remote != segment.remote) {
            return false;
        } else if (!Arrays.equals(this.bytes, segment.bytes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long start = this.start;
        // Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does;
        // e.g. start = 2^32 + 5 gives 5 XOR 1 = 4.
        int result = (((int) (start ^ (start >>> 32))) * 31);
        long size = this.size;
        result = (result + ((int) (size ^ (size >>> 32)))) * 31;
        long remote = this.remote;
        result = (result + ((int) (remote ^ (remote >>> 32)))) * 31;
        byte[] bytes = this.bytes;
        // A null array contributes 0, matching equals, which treats null arrays as equal.
        return result + (bytes == null ? 0 : Arrays.hashCode(bytes));
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the bytes as a bracketed list, or null for a null array.
        String arrays = Arrays.toString(this.bytes);
        return "Segment(start=" + this.start + ", size=" + this.size + ", remote=" + this.remote + ", bytes=" + arrays + ")";
    }
}
