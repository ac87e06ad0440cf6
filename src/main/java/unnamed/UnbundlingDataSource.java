/*
 * Wraps a ChunkSource whose stream alternates fixed-size data blocks with metadata records. Reads
 * pass up to blockSize bytes of data through. Once a block is used up, the next read first
 * consumes a one-byte length and the record after it, and a non-empty record goes to the bundle's
 * sample queue as one sample. open and close throw, so they are not used through this class.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public final class UnbundlingDataSource implements ChunkSource {
    public final ChunkSource upstream;
    public final int blockSize;
    public final BundleTrackState output;
    public final byte[] singleByte;
    /**
     * Bytes left in the current data block. It starts at blockSize, so the stream is read as
     * starting with data, not with a record.
     */
    public int remaining;

    public UnbundlingDataSource(ChunkSource dataSource, int blockSize, BundleTrackState bundleHeader) {
        ArgChecks.require(blockSize > 0);
        this.upstream = dataSource;
        this.blockSize = blockSize;
        this.output = bundleHeader;
        this.singleByte = new byte[1];
        this.remaining = blockSize;
    }

    @Override
    public final Uri uri() {
        return this.upstream.uri();
    }

    @Override
    public final Map responseHeaders() {
        return this.upstream.responseHeaders();
    }

    @Override
    public final void addTransferListener(MediaSourceListener transferListener) {
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final long open(DataSpec dataSpec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int left = this.remaining;
        ByteReader reader = this.upstream;
        if (left == 0) {
            // Each block is preceded by a length byte and a metadata payload
            byte[] header = this.singleByte;
            // At end of stream inside a header or record, -1 is returned with remaining still 0,
            // so the next read starts again at a header.
            if (reader.read(header, 0, 1) == -1) {
                return -1;
            }
            // The length byte counts 16-byte units: 0x03 means 48 bytes follow, and 0 means an
            // empty record.
            int dataLength = (header[0] & 255) << 4;
            int position = 0;
            if (dataLength != 0) {
                byte[] data = new byte[dataLength];
                int toRead = dataLength;
                while (toRead > 0) {
                    int read = reader.read(data, position, toRead);
                    if (read == -1) {
                        return -1;
                    }
                    position += read;
                    toRead -= read;
                }
                // Trailing zero bytes are trimmed, so a record that is all zeros produces no
                // sample.
                while (dataLength > 0 && data[dataLength - 1] == 0) {
                    dataLength--;
                }
                if (dataLength > 0) {
                    BitReader bitReader = new BitReader(data, dataLength);
                    BundleTrackState bundleHeader = this.output;
                    // The timestamp is the start time until a sample has been written; after that
                    // it is the later of the start time and the largest queued timestamp.
                    long timeUs = bundleHeader.hasSample ? Math.max(bundleHeader.referenceQueue.getLargestTimestamp(true), bundleHeader.startTimeUs) : bundleHeader.startTimeUs;
                    int size = bitReader.bytesLeft();
                    TrackOutput sampleQueue = bundleHeader.sampleQueue;
                    sampleQueue.getClass();
                    sampleQueue.sampleData(size, bitReader);
                    // The trimmed record goes in as a single sample of size bytes at offset 0.
                    sampleQueue.sampleMetadata(timeUs, 1, size, 0, null);
                    bundleHeader.hasSample = true;
                }
            }
            this.remaining = this.blockSize;
        }
        // A read never crosses a block boundary, so the next record header is not handed out as
        // data.
        int min = Math.min(this.remaining, length);
        int bytesRead = reader.read(buffer, offset, min);
        if (bytesRead != -1) {
            this.remaining -= bytesRead;
        }
        return bytesRead;
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException();
    }
}
