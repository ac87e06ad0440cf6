package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The coroutine body that CoverImageLoader.ensureInitialized starts once: it makes the disk cache
 * of cover images under the app's cache directory, bounded by the chosen imageCacheMb. The
 * completion argument is unused (the body does not suspend); kind 0 is the only body.
 */
public final class CacheInitTask implements kotlin.jvm.functions.Function2 {
    public final Context context;
    public final byte kind;

    public CacheInitTask(Context context, Object completion, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        DiskCache cache = new DiskCache(new File(this.context.getCacheDir(), "images"), CoverImageLoader.imageCacheMb * 1048576L);
        // Clears what an interrupted write left and applies the limit before the first load.
        synchronized (cache) {
            cache.removePendingFiles();
            cache.trimTo(cache.maxBytes);
        }
        return cache;
    }
}
