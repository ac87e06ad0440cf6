package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * A byte source that is opened with a DataSpec, exposes its uri and response headers, and is
 * closed after use.
 */
public interface ChunkSource extends ByteReader {
    void addTransferListener(MediaSourceListener mediaSourceListener);

    void close() throws IOException;

    Map responseHeaders();

    long open(DataSpec dataSpec) throws IOException;

    Uri uri();
}
