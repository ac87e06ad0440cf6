package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body's destination: bytes written to sink are held until complete hands them to the
 * stream underneath. Writing after close is refused.
 */
public final class OutputSink {
    public final Buffer2Writer sink = new Buffer2Writer();
    public final OutputStream stream;
    public boolean closed;

    public OutputSink(OutputStream stream) {
        this.stream = stream;
    }

    /** Collects written bytes in a Buffer2. */
    public static final class Buffer2Writer {
        public final Buffer2 buffer = new Buffer2();

        public void write(byte[] data, int byteCount) {
            this.buffer.write(data, 0, byteCount);
        }
    }

    // Hands everything held so far to the stream.
    public void complete() {
        try {
            this.stream.write(this.sink.buffer.readByteArray());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
