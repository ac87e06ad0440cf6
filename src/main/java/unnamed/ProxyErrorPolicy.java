package unnamed;

/**
 * The retry policy of the video player. Through the local proxy (http://127.0.0.1:...) an HTTP
 * error status is the answer that the proxy relays from the source site, which asking again soon
 * does not change, so such a load is not retried; every other error is retried as usual.
 */
public final class ProxyErrorPolicy extends RetryPolicy {
    public final boolean localProxy;

    public ProxyErrorPolicy(boolean localProxy) {
        super(-1);
        this.localProxy = localProxy;
    }

    @Override
    public long getRetryDelay(CacheBuilder fileInfo) {
        if (this.localProxy) {
            for (Throwable cause = (Throwable) fileInfo.error; cause != null; cause = cause.getCause()) {
                if (cause instanceof ErrorResponse || cause instanceof HttpStatusException) {
                    return -9223372036854775807L;
                }
            }
        }
        return super.getRetryDelay(fileInfo);
    }
}
