package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A destination of bytes: write moves byteCount bytes out of source, flush pushes on what is held,
 * and timeout bounds how long a write may block.
 */
public interface Sink2 extends Closeable {
    void write(Buffer2 source, long byteCount) throws IOException;

    void flush() throws IOException;

    Timeout timeout();
}
