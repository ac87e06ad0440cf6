/*
 * Reads an HTTP/1.1 chunked response body from the codec's input buffer. When the current chunk is
 * used up, a read first parses the next hex size line, then reads no more than what is left of
 * that chunk, capped at 8192 bytes. A zero-size chunk ends the body: trailers are read, cookies in
 * them are saved for the route, and the source is released. close tries to discard what is left of
 * the body, and if that does not succeed, the connection is barred from new exchanges.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public final class ChunkedSource extends AbstractSource {
    public final Http1ExchangeCodec connection2;

    public ChunkedSource(Http1ExchangeCodec connection, HttpUrl route) {
        super(connection);
        route.getClass();
        this.connection2 = connection;
        this.route = route;
        // -1 means no size line has been read yet. 0 means the current chunk is used up and its
        // line ending must be consumed before the next size line.
        this.chunkRemaining = -1L;
        this.hasMoreChunks = true;
    }

    @Override
    public final void close() {
        if (this.closed)
            return;
        if (this.hasMoreChunks) {
            byte[] buf = ArrayUtils.EMPTY;
            TimeUnit.MILLISECONDS.getClass();
            boolean discarded = false;
            try {
                if (false) {
                    throw (IOException) null;
                }
                discarded = ArrayUtils.discard(this, 100);
            } catch (IOException ignored) {
            }
            // If the rest of the body was not discarded, the stream position on the connection is
            // unknown, so the connection must not carry another exchange.
            if (!discarded) {
                this.connection2.connection.prohibitNewExchanges();
                this.release();
            }
        }
        this.closed = true;
    }

    public long chunkRemaining;
    public final HttpUrl route;
    public boolean hasMoreChunks;

    @Override
    public final long read(long byteCount, Buffer2 buffer) {
        try {
            Buffer buf = this.connection2.input;
            buffer.getClass();
            if (this.closed) {
                Logger2.invalidArgument("closed");
                return 0;
            }
            if (!this.hasMoreChunks)
                return -1L;
            boolean needNewChunk = (this.chunkRemaining == 0L) || (this.chunkRemaining == -1L);
            if (needNewChunk) {
                // This runs only after a chunk, to skip the line ending that follows chunk data;
                // nothing precedes the first size line.
                if (this.chunkRemaining != -1L)
                    buf.readLineStrict();
                try {
                    this.chunkRemaining = buf.readHexLong();
                    String extensions = StringUtils2.trim(buf.readLineStrict()).toString();
                    // A line like "1a;name=v" gives size 26 and extensions ";name=v". A negative
                    // size, or trailing text that does not start with ';', is rejected.
                    if (this.chunkRemaining < 0 || (extensions.length() > 0 && !StringUtils.startsWith(extensions, ";", false))) {
                        throw new ProtocolException("expected chunk size and optional extensions but was \"" + this.chunkRemaining + extensions + "\"");
                    }
                } catch (NumberFormatException ex) {
                    throw new ProtocolException(ex.getMessage());
                }

                if (this.chunkRemaining == 0L) {
                    this.hasMoreChunks = false;
                    this.connection2.trailers = this.connection2.headerReader.readHeaders();
                    this.connection2.client.getClass();
                    ProgrammeStore cookieJar = this.connection2.client.cookieJar;
                    HeaderSet headers = this.connection2.trailers;
                    headers.getClass();
                    HttpUtil.saveCookies(cookieJar, this.route, headers);
                    this.release();
                }

                if (!this.hasMoreChunks)
                    return -1L;
            }

            // The read never goes past the current chunk, so the next size line is not taken as
            // data. For example, byteCount 10000 with 20000 left in the chunk reads at most 8192.
            long read = super.read(Math.min(byteCount, Math.min(8192L, this.chunkRemaining)), buffer);
            // End of stream in the middle of a chunk means the body was cut short.
            if (read == -1L) {
                this.connection2.connection.prohibitNewExchanges();
                ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                this.release();
                throw protocolException;
            } else {
                this.chunkRemaining -= read;
                return read;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
