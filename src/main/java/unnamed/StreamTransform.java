package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A filter over a stream's bytes as they are read (a source's processor): read takes bytes from
 * in and puts up to len filtered bytes into buffer at off, like InputStream.read, returning the
 * count, or -1 at the end.
 */
public interface StreamTransform {
    int read(InputStream in, byte[] buffer, int off, int len) throws IOException;
}
