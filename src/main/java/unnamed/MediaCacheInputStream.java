/*
 * Reads one byte range that spans several cached files as a single stream. Its state lives in
 * mutable holders passed in by the creator: the open file stream, the segment index, the absolute
 * position and the bytes left, so each read continues where the last one stopped. A read opens the
 * current segment's file lazily at position minus segment start, stops at the segment end or the
 * remaining budget, and moves to the next segment once past the end. The first close releases
 * every segment file back to the cache.
 */
package unnamed;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaCacheInputStream extends InputStream {
    public final AtomicBoolean closed;
    public final MutableLong bytesRemaining;
    public final CatalogueHolder currentStream;
    public final ArrayList segments;
    public final ManifestCounter segmentIndex;
    public final MutableLong position;
    public final StreamOptions cache;

    public MediaCacheInputStream(AtomicBoolean closed, MutableLong bytesRemaining, CatalogueHolder currentStream, ArrayList segments, ManifestCounter segmentIndex, MutableLong position, StreamOptions mediaCache) {
        this.closed = closed;
        this.bytesRemaining = bytesRemaining;
        this.currentStream = currentStream;
        this.segments = segments;
        this.segmentIndex = segmentIndex;
        this.position = position;
        this.cache = mediaCache;
    }

    @Override
    public final int read() throws IOException {
        byte[] b = new byte[1];
        int read = read(b, 0, 1);
        if (read < 0) {
            return -1;
        }
        // Masking keeps the result in 0-255, so the byte 0xFF returns 255 and not -1, which would
        // mean end of stream.
        return (b[0] & 0xff);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // A zero-length request returns 0 before the closed check, so it never opens a file.
        if (len == 0) {
            return 0;
        }
        if (closed.get() || bytesRemaining.value == 0) {
            return -1;
        }
        if (currentStream.value == null) {
            FileSpan append = (FileSpan) segments.get(segmentIndex.value);
            FileInputStream inputStream = new FileInputStream(append.file);
            inputStream.getChannel().position(position.value - append.start);
            currentStream.value = inputStream;
        }
        // A segment's end is inclusive. For example, end 999, position 900, budget 5000 and len
        // 8192 give min(8192, min(5000, 100)) = 100.
        int limit = (int) Math.min(len, Math.min(bytesRemaining.value, (((FileSpan) segments.get(segmentIndex.value))).end - position.value + 1));
        InputStream inputStream = (InputStream) currentStream.value;
        inputStream.getClass();
        int read = inputStream.read(b, off, limit);
        if (read < 0) {
            // End of file here means a cached file holds fewer bytes than its span, since the
            // budget is still above zero; this is reported as an exception, not as a short stream.
            throw new EOFException("MEDIA_CACHE_TRUNCATED");
        }
        position.value += read;
        bytesRemaining.value -= read;
        // The current segment is exhausted: move on to the next file
        if (position.value > (((FileSpan) segments.get(segmentIndex.value))).end) {
            InputStream inputStream2 = (InputStream) currentStream.value;
            if (inputStream2 != null) {
                inputStream2.close();
            }
            currentStream.value = null;
            segmentIndex.value++;
        }
        return read;
    }

    @Override
    public final void close() {
        try {
            MediaCache mediaCache = cache.mediaCache;
            ArrayList segments = this.segments;
            // compareAndSet makes close idempotent: only the first call closes the stream and
            // releases the files.
            if (this.closed.compareAndSet(false, true)) {
                try {
                    InputStream s = (InputStream) currentStream.value;
                    if (s != null) {
                        s.close();
                    }
                } finally {
                    // Runs in finally, so segment files are released even if closing the open
                    // stream throws.
                    int size = segments.size();
                    for (int i = 0; i < size; i++) {
                        mediaCache.release(((FileSpan) segments.get(i)).file);
                    }
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
