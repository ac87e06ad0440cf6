/*
 * Reads bytes into a caller's array and returns an int; reads may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ByteReader {
    int read(final byte[] list, final int integer2, final int integer) throws IOException;
}
