package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * What is known about one completed load, to be frozen into a RequestSpec: the request (policy),
 * the uri and response headers it ended at after redirects, the bytes loaded (contentLength), the
 * elapsed realtime when it ended (expiresAt), how long it took (timeoutMs) and the load's id
 * (maxAgeMs).
 */
public final class ResponseMeta {
    public final uw policy;
    public Uri uri;
    public Map headers;
    public long contentLength;
    public long expiresAt;
    public long timeoutMs;
    public long maxAgeMs;

    public ResponseMeta(long loadTaskId, DataSpec dataSpec, long elapsedRealtimeMs) {
        this.maxAgeMs = loadTaskId;
        this.policy = dataSpec;
        this.uri = dataSpec.uri;
        this.headers = Collections.emptyMap();
        this.expiresAt = elapsedRealtimeMs;
    }
}
