package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is a stream that allows seeking during read. The InputStream passed to it must support
 * mark/reset.
 */
public final class SeekableDataInputStream extends OrderedDataInputStream {

    public SeekableDataInputStream(byte[] buffer) {
        super(buffer);
        // Mark once at the start with no read limit, so seekTo can always rewind to offset 0.
        input.mark(Integer.MAX_VALUE);
    }

    public SeekableDataInputStream(InputStream in) {
        super(in);

        if (!in.markSupported()) {
            Logger2.invalidArgument(
                    "Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            throw null;
        }

        input.mark(Integer.MAX_VALUE);
    }

    /**
     * Seeks to an absolute position. A backward seek resets to the mark at offset 0 and skips
     * forward from there. A forward seek skips only the difference.
     */
    public final void seekTo(long pos) throws IOException {
        if (position > pos) {
            // Reset and do rewind.
            position = 0;
            input.reset();
        } else {
            pos -= position;
        }
        advance((int) pos);
    }
}
