package unnamed;

import java.io.IOException;

/**
 * The line and number reads of a buffered byte source, as a chunked HTTP body reads its chunk
 * headers.
 */
public interface Buffer {
    // One line without its \n or \r\n; fails when the source ends before a line break.
    String readLineStrict() throws IOException;

    // A hexadecimal number, as chunk sizes are written.
    long readHexLong() throws IOException;
}
