/*
 * Wraps a fixed long value and a buffer as a response body, returning the value from b() and the
 * buffer from e().
 */
package unnamed;

public final class ExpiringSource extends ResponseBody {
    public final long expiry;
    public final Buffer2 source;

    public ExpiringSource(long expiry, Buffer2 buffer2) {
        this.expiry = expiry;
        this.source = buffer2;
    }

    @Override
    public final long b() {
        return this.expiry;
    }

    @Override
    public final Source2 e() {
        return this.source;
    }
}
