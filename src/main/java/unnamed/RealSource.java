/*
 * Serves typed reads (bytes, big-endian ints, skips, strings, lines, hex numbers) from a Buffer2
 * that is topped up from source on demand. Each read first calls checkOpen, then request or
 * require to make sure enough bytes are buffered, then lets the buffer consume them. Bytes a call
 * does not consume stay buffered for the next call. After close, every guarded call throws
 * IllegalStateException.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * A source with a buffer in front of it: reads fill buffer from source 8192 bytes at a time and
 * are served from it. Failures of source pass through unchanged, unchecked.
 */
public final class RealSource implements Source2, Buffer {
    public final Source source;
    public final Buffer2 buffer = new Buffer2();
    public boolean closed;

    public RealSource(Source source) {
        this.source = source;
    }

    private void checkOpen() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
    }

    // One more chunk from source into the buffer; false at the end of source.
    private boolean fill() {
        try {
            return this.source.read(8192L, this.buffer) != -1L;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public long read(long byteCount, Buffer2 sink) {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        checkOpen();
        // Only an empty buffer is refilled, and only by one chunk. A read can therefore return
        // fewer than byteCount bytes even when source holds more.
        if (this.buffer.size == 0L && !fill()) {
            return -1L;
        }
        return this.buffer.read(Math.min(byteCount, this.buffer.size), sink);
    }

    @Override
    public Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public Buffer2 buffer() {
        return this.buffer;
    }

    @Override
    public boolean request(long byteCount) {
        checkOpen();
        // Fills until byteCount bytes are buffered. On false, the bytes read so far stay buffered.
        while (this.buffer.size < byteCount) {
            if (!fill()) {
                return false;
            }
        }
        return true;
    }

    public void require(long byteCount) {
        if (!request(byteCount)) {
            throw sneakyThrow(new EOFException());
        }
    }

    @Override
    public byte readByte() {
        require(1L);
        try {
            return this.buffer.readByte();
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int readInt() {
        // Requiring all four bytes up front means each readByte is served from the buffer. For
        // example, the bytes 00 00 01 02 give 258.
        require(4L);
        return ((readByte() & 255) << 24) | ((readByte() & 255) << 16) | ((readByte() & 255) << 8) | (readByte() & 255);
    }

    @Override
    public void skip(long byteCount) {
        checkOpen();
        // Refills whenever the buffer runs dry, so skips larger than one chunk work. The end of
        // source before byteCount bytes are skipped throws EOFException.
        while (byteCount > 0) {
            if (this.buffer.size == 0L && !fill()) {
                throw sneakyThrow(new EOFException());
            }
            long toSkip = Math.min(byteCount, this.buffer.size);
            try {
                this.buffer.skip(toSkip);
            } catch (EOFException e) {
                throw sneakyThrow(e);
            }
            byteCount -= toSkip;
        }
    }

    @Override
    public String readString() {
        checkOpen();
        // Drains the whole source before decoding, so the string is everything left, read as
        // UTF-8.
        while (fill()) {
        }
        return this.buffer.readUtf8();
    }

    public ByteSegment readByteString(long byteCount) {
        require(byteCount);
        try {
            return this.buffer.readByteString(byteCount);
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    // One line without its \n or \r\n; the source must hold a line break before it ends.
    @Override
    public String readLineStrict() {
        checkOpen();
        // Keeps filling until a \n is buffered, so the buffer's strict line read always finds its
        // terminator.
        while (this.buffer.buffer.indexOf((byte) '\n') == -1L) {
            if (!fill()) {
                throw sneakyThrow(new EOFException("\\n not found: size=" + this.buffer.size));
            }
        }
        try {
            return this.buffer.readLineStrict();
        } catch (EOFException e) {
            throw sneakyThrow(e);
        }
    }

    // Hex digits up to the first other byte, as a chunk size line starts.
    @Override
    public long readHexLong() throws java.io.IOException {
        require(1L);
        long pos = 0;
        // Peeks with getByte without consuming, requesting one byte more each round, so every hex
        // digit is buffered before the buffer parses them. For "1a\r\n", pos stops at 2 on the \r.
        while (request(pos + 1)) {
            byte b = this.buffer.buffer.getByte(pos);
            boolean hex = (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
            if (!hex) {
                if (pos == 0) {
                    throw new NumberFormatException("Expected leading [0-9a-fA-F] character but was 0x" + Integer.toHexString(b & 255));
                }
                break;
            }
            pos++;
        }
        return this.buffer.readHexLong();
    }

    @Override
    public void close() {
        if (this.closed) {
            return;
        }
        // Set before closing source, so a later close returns at once.
        this.closed = true;
        try {
            this.source.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        this.buffer.clear();
    }

    @Override
    public String toString() {
        return "buffer(" + this.source + ")";
    }

    /**
     * The inferred T is RuntimeException, so a checked exception leaves without a throws clause.
     * The return type lets callers write throw sneakyThrow(e), so the compiler sees that control
     * ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
