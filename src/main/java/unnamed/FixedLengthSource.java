/*
 * Reads a response body of known length from an HTTP/1 exchange, counting bytesRemaining down and
 * releasing the source as soon as it reaches zero. Closing early tries to discard the rest; if
 * that fails, the connection is barred from new exchanges before release.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource extends AbstractSource {
    public final Http1ExchangeCodec connection3;
    public long bytesRemaining;

    public FixedLengthSource(Http1ExchangeCodec source, long byteCount) {
        super(source);
        this.connection3 = source;
        this.bytesRemaining = byteCount;

        // An empty body is finished at construction, so release happens without any read.
        if (bytesRemaining == 0L) {
            release();
        }
    }

    @Override
    public final void close() {
        if (closed) return;
        if (bytesRemaining != 0L) {
            boolean discarded;
            // The discard helper may throw IOException without declaring it.
            try {
                discarded = ArrayUtils.discard(this, 100);
            } catch (Exception e) {
                if (!(e instanceof IOException)) {
                    throw e;
                }
                discarded = false;
            }
            // Unread bytes that could not be skipped leave the connection unusable for another
            // exchange, so it is flagged before release.
            if (!discarded) {
                this.connection3.connection.prohibitNewExchanges();
                release();
            }
        }
        closed = true;
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        sink.getClass();

        if (closed) {
            Logger2.error("closed");
            return 0L;
        }
        if (bytesRemaining == 0L) return -1L;

        // Caps each read at 8192 bytes and at what is left; e.g. asking for 10000 with 3000
        // remaining requests 3000.
        long bytesRead = super.read(Math.min(byteCount, Math.min(bytesRemaining, 8192L)), sink);
        // End of stream before the declared length is a protocol error.
        if (bytesRead == -1L) {
            connection3.connection.prohibitNewExchanges();
            ProtocolException e = new ProtocolException("unexpected end of stream");
            release();
            throw sneakyThrow(e);
        }

        bytesRemaining -= bytesRead;
        if (bytesRemaining == 0L) {
            release();
        }
        return bytesRead;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
