package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of an HTTP response, read once: e() is its source, b() its length (-1 when unknown),
 * d() its content type (null when none), a() the same bytes as an InputStream. Closing the body
 * closes the source.
 */
public abstract class os1 implements Closeable {
    public abstract w81 d();

    public abstract long b();

    public abstract Source2 e();

    public final InputStream a() {
        Source2 source = e();
        return new InputStream() {
            @Override
            public int read() throws IOException {
                return source.request(1L) ? source.readByte() & 0xff : -1;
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
