package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Source that reads an InputStream (kind 1, the only one), within the given timeout: each read
 * first checks the deadline, then moves at most 8 KiB into the sink.
 */
public final class InputStreamSource implements Source {
    public final InputStream input;
    public final Timeout timeout;
    public final byte kind;

    public InputStreamSource(InputStream input, Timeout timeout, byte kind) {
        this.input = input;
        this.timeout = timeout;
        this.kind = kind;
    }

    @Override
    public long read(long byteCount, Buffer2 sink) throws IOException {
        if (byteCount == 0L) {
            return 0L;
        }
        if (byteCount < 0L) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        this.timeout.throwIfReached();
        byte[] chunk = new byte[(int) Math.min(byteCount, 8192L)];
        int read = this.input.read(chunk, 0, chunk.length);
        if (read == -1) {
            return -1L;
        }
        sink.write(chunk, 0, read);
        return read;
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }

    @Override
    public String toString() {
        return "source(" + this.input + ')';
    }
}
