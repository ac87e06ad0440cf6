/*
 * Adapts a SeekableDataInputStream to MediaDataSource for the framework's random-access reads. The
 * position field records where the stream currently sits, so sequential reads skip seeking. After
 * a failure it becomes -1, which forces the next read to seek. The size is reported as unknown.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamMediaDataSource extends MediaDataSource {
    /**
     * Starts at 0 and is advanced by each successful read; -1 means the offset is no longer known.
     */
    public long position;
    public final SeekableDataInputStream stream;

    public StreamMediaDataSource(SeekableDataInputStream stream) {
        this.stream = stream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        // -1 tells MediaDataSource callers that the size is unknown.
        return -1L;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        SeekableDataInputStream stream = this.stream;
        InputStream input = stream.input;

        // A zero-length request returns 0 without touching the stream.
        if (size == 0) {
            return 0;
        }
        try {
            if (position < 0L) {
                return -1;
            }
            long currentPosition = this.position;
            if (currentPosition != position) {
                // When the offset is known, a target at or past current + available() counts as
                // end of data; at current 100 with 50 bytes available, a read at 150 or beyond
                // returns -1. When the offset is -1 this check is skipped and the code always
                // seeks.
                if (currentPosition >= 0L && position >= currentPosition + input.available()) {
                    return -1;
                }
                stream.seekTo(position);
                this.position = position;
            }
            // The length is capped at available(), so asking for 4096 bytes with 1000 available
            // reads at most 1000.
            int read = stream.read(buffer, offset, (size > input.available()) ? input.available() : size);
            if (read >= 0) {
                this.position += read;
                return read;
            }
        } catch (IOException e) {
            // treated like end of stream below
        }
        // Reached on an IOException or a negative read: the offset is marked unknown and -1
        // signals end of data.
        this.position = -1L;
        return -1;
    }
}
