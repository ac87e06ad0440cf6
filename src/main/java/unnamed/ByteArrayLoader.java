/*
 * Downloads a whole DataSpec into a growing in-memory byte array. load opens a counting reader
 * over the chunk source, reads until the stream ends, and the finally block closes the reader even
 * when a read fails.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class ByteArrayLoader implements Loadable {

    public byte[] buffer;
    public final long id;
    public final DataSpec source;
    public final CountingDataSource reader;

    public ByteArrayLoader(final ChunkSource chunkSource, final DataSpec dataSpec) {
        this.id = RequestSpec.idCounter.getAndIncrement();
        this.source = dataSpec;
        this.reader = new CountingDataSource(chunkSource);
    }

    @Override
    public final void load() throws IOException {
        // Reset before opening, because the loop takes this count as the write offset into buffer.
        reader.bytesRead = 0L;
        try {
            reader.open(source);
            int read = 0;
            while (read != -1) {
                final int offset = (int) reader.bytesRead;
                byte[] data = this.buffer;
                if (data == null) {
                    data = new byte[1024];
                    this.buffer = data;
                } else if (offset == data.length) {
                    data = Arrays.copyOf(data, data.length * 2);
                    this.buffer = data;
                }
                read = this.reader.read(data, offset, data.length - offset);
            }
        } finally {
            AppUtils.closeQuietly(this.reader);
        }
    }

    @Override
    public final void cancelLoad() {
    }
}
