/*
 * Immutable request description copied from a RequestSpecBuilder, with toBuilder() reversing the
 * copy; idCounter is a counter shared by all instances.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class RequestSpec {
    public static final AtomicLong idCounter = new AtomicLong(0);
    public final long contentLength;
    public final long expiresAt;
    public final Map headers;
    public final long maxAgeMs;
    public final DataSpecBase policy;
    public final long timeoutMs;
    public final Uri uri;

    /**
     * Field names do not line up: builder.expiresAt fills timeoutMs, builder.timeoutMs fills
     * maxAgeMs, and builder.maxAgeMs fills expiresAt.
     */
    public RequestSpec(RequestSpecBuilder builder) {
        this.contentLength = builder.contentLength;
        this.policy = builder.policy;
        this.uri = builder.uri;
        this.headers = builder.headers;
        this.timeoutMs = builder.expiresAt;
        this.maxAgeMs = builder.timeoutMs;
        this.expiresAt = builder.maxAgeMs;
    }

    /**
     * Each field goes back to the builder field it came from, so building from the result gives a
     * spec with the same field values.
     */
    public final RequestSpecBuilder toBuilder() {
        RequestSpecBuilder builder = new RequestSpecBuilder();
        long value = this.contentLength;
        builder.contentLength = value;
        builder.policy = this.policy;
        builder.uri = this.uri;
        builder.headers = this.headers;
        builder.expiresAt = this.timeoutMs;
        builder.timeoutMs = this.maxAgeMs;
        builder.maxAgeMs = this.expiresAt;
        return builder;
    }
}
