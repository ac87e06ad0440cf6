/*
 * An LruCache from string keys to Bitmaps that measures each entry by its bitmap's byte count, so
 * the capacity given counts bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    @Override
    public final int sizeOf(Object obj, Object obj2) {
        String key = (String) obj;
        Bitmap value = (Bitmap) obj2;
        return value.getByteCount();
    }

    public BitmapLruCache(int i) {
        super(i);
    }
}
