package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * A byte source that is opened with a SourceSpec, exposes its uri and response headers, and is
 * closed after use.
 */
public interface ChunkSource extends ByteReader {
    void addTransferListener(MediaSourceListener mediaSourceListener);

    void close() throws ErrorWithCode, SourceException, NetworkException, CacheError, StorageException;

    Map responseHeaders();

    long open(SourceSpec sourceSpec) throws SourceException, ReadException;

    Uri uri();
}
