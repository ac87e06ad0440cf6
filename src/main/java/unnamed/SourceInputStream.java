/*
 * read() and read(byte[]) both funnel into read(byte[], int, int). That method checks that the
 * stream is still open, opens the source with dataSpec on the first call and passes the source's
 * count or -1 straight back.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a ChunkSource to InputStream. The source is opened lazily on the first read and closed at
 * most once.
 */
public final class SourceInputStream extends InputStream {

    public final byte[] singleByteBuffer;
    public boolean closed;
    public final ChunkSource source;
    public final DataSpec dataSpec;
    public boolean startedReading;
    public SourceInputStream(ChunkSource dataSource, DataSpec dataSpec) {
        this.closed = false;
        this.startedReading = false;
        this.source = dataSource;
        this.dataSpec = dataSpec;
        this.singleByteBuffer = new byte[1];
    }

    @Override
    public final int read() throws IOException {
        if (read(this.singleByteBuffer, 0, this.singleByteBuffer.length) == -1) {
            return -1;
        }
        // Masking maps the signed byte to the range 0 to 255, so -1 only means end of stream; a
        // byte of -1 comes back as 255.
        return this.singleByteBuffer[0] & 255;
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }

    @Override
    public final void close() throws IOException {
        if (!this.closed) {
            this.source.close();
            // closed is set only after source.close returns, so a close that throws can be tried
            // again.
            this.closed = true;
        }
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        ControlUtils.checkStateFlag(!this.closed);
        if (!this.startedReading) {
            this.source.open(this.dataSpec);
            this.startedReading = true;
        }
        int read = this.source.read(bArr, i, i2);
        if (read == -1) {
            return -1;
        }
        return read;
    }
}
