/*
 * Collects the bytes of one chunk whose type matches targetType: start opens collection, append
 * copies bytes in, and end trims trailing bytes and marks the chunk completed.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkBuffer
{
    public final short targetType;
    public byte[] data;
    public int length;
    public boolean filling;
    public boolean completed;
    
    public ChunkBuffer(final int targetType) {
        this.data = new byte[131];
        this.targetType = (short)targetType;
        // Bytes 0 to 2 form a fixed prefix; start sets length to 3, so appended data always begins
        // after it and growing the array keeps it.
        this.data[2] = 1;
    }
    
    public void reset() {
        this.filling = false;
        this.completed = false;
    }
    
    public void start(final int type) {
        Checks.checkState(!this.filling);
        this.filling = type == this.targetType;
        if (this.filling) {
            this.length = 3;
            this.completed = false;
        }
    }
    
    public void append(final byte[] array, final int offset, final int limit) {
        if (!this.filling) {
            return;
        }
        final int count = limit - offset;
        if (this.data.length < this.length + count) {
            // Grows to twice the needed size, e.g. a length of 100 plus 50 new bytes on the
            // 131-byte array gives 300.
            this.data = Arrays.copyOf(this.data, (this.length + count) * 2);
        }
        System.arraycopy(array, offset, this.data, this.length, count);
        this.length += count;
    }
    
    public boolean end(final int trailingBytes) {
        // When start did not match the type, end changes nothing and returns false.
        if (!this.filling) {
            return false;
        }
        this.length -= trailingBytes;
        this.filling = false;
        this.completed = true;
        return true;
    }
}
