/*
 * Appends byte ranges to a growable array while enabled, tracking the filled length in size.
 */
package unnamed;

import java.util.Arrays;

public final class ByteSink {
    public static final byte[] START_CODE = {0, 0, 1};

    public boolean enabled;
    public byte[] buffer;
    public int count;
    public int size;

    // Write data to sink
    public final void write(byte[] src, int start, int end) {
        // A disabled sink drops the data silently and leaves size and buffer unchanged.
        if (!enabled) return;

        int srcLen = end - start;

        byte[] buf = buffer;
        int bufLen = buf.length;
        int requiredSize = size + srcLen;

        // Growth doubles the needed length, not the old capacity: size 10 in a 12-byte buffer plus
        // 5 bytes needs 15, so the buffer becomes 30.
        if (requiredSize > bufLen) {
            int newSize = requiredSize * 2;
            byte[] newBuf = Arrays.copyOf(buf, newSize);
            buffer = newBuf;
            buf = newBuf;
        }

        System.arraycopy(src, start, buf, size, srcLen);
        size += srcLen;
    }
}
