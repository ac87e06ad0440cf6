package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes at most limit bytes of in through; reading past them fails with an IOException, so a body
 * or an unpacked stream that is larger than announced cannot fill memory or disk.
 */
public final class LimitedInputStream extends FilterInputStream {
    public final long limit;
    public long count;

    public LimitedInputStream(InputStream in, long limit) {
        super(in);
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            count(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        if (read > 0) {
            count(read);
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count(skipped);
        return skipped;
    }

    // Marks would let the same bytes be counted twice, so they are not offered.
    @Override
    public boolean markSupported() {
        return false;
    }

    private void count(long n) throws IOException {
        this.count += n;
        if (this.count > this.limit) {
            throw new IOException("Stream exceeds " + this.limit + " bytes");
        }
    }
}
