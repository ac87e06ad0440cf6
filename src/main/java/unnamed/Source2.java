package unnamed;

import java.io.IOException;

/**
 * A source with a buffer in front: request fills the buffer up to a byte count and tells whether
 * that many bytes came, and the read methods take from the buffer, filling it as needed.
 */
public interface Source2 extends Source {
    long read(long byteCount, Buffer2 sink) throws IOException;

    Timeout timeout();

    Buffer2 buffer();

    boolean request(long byteCount) throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;

    void skip(long byteCount) throws IOException;

    /** Everything left, as UTF-8 text. */
    String readString() throws IOException;
}
