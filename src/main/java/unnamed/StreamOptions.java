package unnamed;

import java.io.File;

/**
 * The media cache that a proxied range is served through, with the cache file that this range
 * holds (acquired from mediaCache, or null). release() lets go of the file once, so the cache may
 * evict it again.
 */
public final class StreamOptions {
    public final MediaCache mediaCache;
    public final File file;
    private boolean released;

    public StreamOptions(MediaCache mediaCache, File file) {
        this.mediaCache = mediaCache;
        this.file = file;
    }

    public final void release() {
        synchronized (this) {
            if (this.released) {
                return;
            }
            this.released = true;
        }
        if (this.file != null) {
            this.mediaCache.release(this.file);
        }
    }
}
