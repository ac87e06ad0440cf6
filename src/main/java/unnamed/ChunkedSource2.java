/*
 * Reads an Http1ExchangeCodec-backed source to its end through the base class, tracking end of
 * input and close so that the base release() is called once.
 */
package unnamed;

public final class ChunkedSource2 extends AbstractSource {
    public boolean exhausted;

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // release() runs at most once per source: either here or when a read reaches end of input.
        if (!this.exhausted) {
            release();
        }
        this.closed = true;
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        sink.getClass();
        if (!(!this.closed)) {
            Logger2.error("closed");
            return 0L;
        } else if (this.exhausted) {
            // Once end of input has been seen, later reads report -1 without touching the
            // underlying source.
            return -1L;
        } else {
            long read = super.read(8192L, sink);
            if (read == -1L) {
                // Set before release() so that a later close() sees exhausted and skips a second
                // release.
                this.exhausted = true;
                release();
                return -1L;
            }
            return read;
        }
    }

    public ChunkedSource2(Http1ExchangeCodec source) {
        super(source);
    }
}
