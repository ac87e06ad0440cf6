package unnamed;

import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Loads bitmaps on the builder's executor: from bytes already in memory, or by reading a Uri
 * through a source from sourceFactory. Decoded bitmaps are scaled down to at most decodeSize
 * pixels on their longer side.
 */
public final class CachingSource implements DataSource {
    public final SourceProvider sourceFactory;
    public final int decodeSize;
    public final ExecutorService executor;

    public CachingSource(CacheBuilder builder) {
        this.sourceFactory = builder.sourceFactory;
        this.decodeSize = builder.maxSize;
        this.executor = builder.executor;
    }

    public Future decodeBitmap(byte[] data) {
        return this.executor.submit(new LoaderTask(this, data, (byte) 0));
    }

    public Future loadBitmap(Uri uri) {
        return this.executor.submit(new LoaderTask(this, uri, (byte) 1));
    }
}
