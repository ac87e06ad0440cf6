package unnamed;

import java.util.Collections;

/**
 * What is known about one completed load, to be frozen into a RequestSpec: the request (policy),
 * the uri and response headers it ended at after redirects, the bytes loaded (contentLength), the
 * elapsed realtime when it ended (expiresAt), how long it took (timeoutMs) and the load's id
 * (maxAgeMs). It is the RequestSpecBuilder that a finished load starts from.
 */
public final class ResponseMeta extends RequestSpecBuilder {
    public ResponseMeta(long loadTaskId, DataSpec dataSpec, long elapsedRealtimeMs) {
        this.maxAgeMs = loadTaskId;
        this.policy = dataSpec;
        this.uri = dataSpec.uri;
        this.headers = Collections.emptyMap();
        this.expiresAt = elapsedRealtimeMs;
    }
}
