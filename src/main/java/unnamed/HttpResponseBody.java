package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of an HTTP response, read once: e() is its source, b() its length (-1 when unknown),
 * d() its content type (null when none), a() the same bytes as an InputStream. Closing the body
 * closes the source.
 */
public abstract class HttpResponseBody implements Closeable {
    public abstract MediaType d();

    public abstract long b();

    public abstract Source2 e();

    public final InputStream a() {
        Source2 source = e();
        return new InputStream() {
            @Override
            public int read() throws IOException {
                return source.request(1L) ? source.readByte() & 0xff : -1;
            }

            // Whole runs of what the source has buffered, rather than a byte at a time.
            @Override
            public int read(byte[] sink, int offset, int byteCount) throws IOException {
                if (byteCount == 0) {
                    return 0;
                }
                if (!source.request(1L)) {
                    return -1;
                }
                Buffer2 buffered = source.buffer();
                return buffered.read(sink, offset, (int) Math.min(byteCount, buffered.size));
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }

    @Override
    public void close() throws IOException {
        e().close();
    }
}
