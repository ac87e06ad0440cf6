/*
 * Mutable bundle for one media load: URI, start position, length, headers, body bytes, cache key,
 * retry count and a type byte. All fields start unset.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class MediaRequest {
    public long length;
    public String cacheKey;
    public Uri uri;
    public byte type;
    public int retryCount;
    public byte[] data;
    public Map headers;
    public long startPosition;
}
