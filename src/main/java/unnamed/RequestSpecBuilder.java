package unnamed;

import android.net.Uri;

import java.util.Map;

/** The mutable form of a RequestSpec; RequestSpec.toBuilder and the RequestSpec constructor convert. */
public class RequestSpecBuilder {
    public long contentLength;
    public DataSpecBase policy;
    public Uri uri;
    public Map headers;
    public long expiresAt;
    public long timeoutMs;
    public long maxAgeMs;
}
