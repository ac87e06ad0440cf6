package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of bytes that is read into a Buffer2: read moves up to byteCount bytes into sink and
 * returns how many it moved, or -1 once the stream has ended.
 */
public interface Source extends Closeable {
    long read(long byteCount, Buffer2 sink) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
