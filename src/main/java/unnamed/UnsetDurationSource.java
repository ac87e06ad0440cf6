/*
 * RetryPolicy whose delay ignores its argument and is always -9223372036854775807.
 */
package unnamed;

public final class UnsetDurationSource extends RetryPolicy {
    public UnsetDurationSource(final int n) {
        super(n);
    }

    @Override
    public final long getRetryDelay(final CacheBuilder cacheBuilder) {
        return -9223372036854775807L;
    }
}
