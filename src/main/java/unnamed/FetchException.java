package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * A fetch failed. It keeps the first request, the uri and response headers that the last attempt
 * ended at, and the bytes loaded before the failure.
 */
public final class FetchException extends IOException {
    public final DataSpec dataSpec;
    public final Uri uriAfterRedirects;
    public final Map responseHeaders;
    public final long bytesLoaded;

    public FetchException(DataSpec dataSpec, Uri uriAfterRedirects, Map responseHeaders, long bytesLoaded, Throwable cause) {
        super(cause);
        this.dataSpec = dataSpec;
        this.uriAfterRedirects = uriAfterRedirects;
        this.responseHeaders = responseHeaders;
        this.bytesLoaded = bytesLoaded;
    }
}
