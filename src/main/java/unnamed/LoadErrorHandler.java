package unnamed;

import android.net.Uri;

/**
 * Told when loading a playlist fails. onLoadError returns true when the failure led to an
 * exclusion that the caller must act on; release detaches the handler.
 */
public interface LoadErrorHandler {
    boolean onLoadError(Uri uri, CacheBuilder loadErrorInfo, boolean forceRetry);

    void release();
}
