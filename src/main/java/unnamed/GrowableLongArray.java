package unnamed;

import java.util.Arrays;

/**
 * kind 6: a growable array of longs. k is the number of values held.
 */
public final class GrowableLongArray {
    public final byte kind;
    public long[] values;
    public int k;

    public GrowableLongArray(int capacity, byte kind) {
        this.kind = kind;
        this.values = new long[capacity];
    }

    /** Appends value, doubling the capacity when full. */
    public void b(long value) {
        if (this.k == this.values.length) {
            this.values = Arrays.copyOf(this.values, Math.max(1, this.values.length * 2));
        }
        this.values[this.k++] = value;
    }

    /** Appends all of values. */
    public void d(long[] values) {
        int newSize = this.k + values.length;
        if (newSize > this.values.length) {
            this.values = Arrays.copyOf(this.values, Math.max(this.values.length * 2, newSize));
        }
        System.arraycopy(values, 0, this.values, this.k, values.length);
        this.k = newSize;
    }

    public long g(int index) {
        if (index < 0 || index >= this.k) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.k);
        }
        return this.values[index];
    }
}
