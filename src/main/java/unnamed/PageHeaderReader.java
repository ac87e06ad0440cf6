/*
 * Parses Ogg page headers from a StreamInput into reusable fields. readHeader reads the fixed
 * 27-byte header and then the segment table, storing each lacing value and their sum.
 * findPageStart scans forward one byte at a time for the capture pattern. Both methods share one
 * BitReader whose array is refilled on each read, so the fields describe only the latest call. In
 * peek mode, truncated input or an unsupported revision is reported as false instead of thrown.
 */
package unnamed;

import java.io.EOFException;

public final class PageHeaderReader {
    /**
     * The page segment count is read as one unsigned byte, so at most 255 lacing values are ever
     * stored.
     */
    public final int[] segmentSizes;
    public final BitReader buffer;
    public short version;
    public long granulePosition;
    public short payloadSize;
    public int headerSize;
    public int dataSize;

    public PageHeaderReader() {
        this.segmentSizes = new int[255];
        // 255 bytes holds the largest segment table, and the 27-byte fixed header fits as well.
        this.buffer = new BitReader(255);
    }

    public final boolean readHeader(StreamInput input, boolean peek) throws EOFException, DanmakuException {
        // The fields are cleared first, so a false return leaves them all zero.
        this.version = 0;
        this.granulePosition = 0L;
        this.payloadSize = 0;
        this.headerSize = 0;
        this.dataSize = 0;
        BitReader buffer = this.buffer;
        buffer.reset(27);

        boolean headerRead;
        try {
            // EOF is rethrown only when not peeking; while peeking it becomes a plain false.
            headerRead = input.tryReadFully(buffer.data, 0, 27, peek);
        } catch (EOFException e) {
            if (!peek) {
                throw e;
            }

            headerRead = false;
        }

        // Capture pattern "OggS" (0x4F676753)
        if (headerRead && buffer.readUnsignedIntLE() == 1332176723L) {
            // A nonzero revision byte throws when consuming, but while peeking it falls through to
            // return false.
            if (buffer.readUnsignedByte() != 0) {
                if (!peek) {
                    throw DanmakuException.unexpectedContent("unsupported bit stream revision");
                }
            } else {
                this.version = (short) buffer.readUnsignedByte();
                this.granulePosition = buffer.readLongLE();
                // These skip the three 4-byte fields that follow the granule position in the
                // 27-byte Ogg layout, leaving the segment count as the last byte.
                buffer.skipInt();
                buffer.skipInt();
                buffer.skipInt();
                int count = buffer.readUnsignedByte();
                this.payloadSize = (short) count;
                // For example, 3 segments give a header of 30 bytes.
                this.headerSize = count + 27;
                buffer.reset(count);

                boolean segmentsRead;
                try {
                    segmentsRead = input.tryReadFully(buffer.data, 0, this.payloadSize, peek);
                } catch (EOFException e) {
                    if (!peek) {
                        throw e;
                    }

                    segmentsRead = false;
                }

                if (segmentsRead) {
                    // dataSize is the sum of the lacing values, so sizes 255, 255 and 10 give 520.
                    for (int i = 0; i < this.payloadSize; ++i) {
                        int size = buffer.readUnsignedByte();
                        this.segmentSizes[i] = size;
                        this.dataSize += size;
                    }

                    return true;
                }
            }
        }

        return false;
    }

    public final boolean findPageStart(StreamInput input, long limit) {
        // The scan requires that no bytes are pending in the peek position before it starts.
        ControlUtils.checkGuard(input.getPosition() == input.getPeekPosition());
        this.buffer.reset(4);

        // A limit of -1 means no bound; otherwise the loop stops once a full 4-byte window no
        // longer fits before the limit.
        while (limit == -1L || input.getPosition() + 4L < limit) {
            byte[] data = this.buffer.data;

            boolean read = false;
            try {
                read = input.tryReadFully(data, 0, 4, true);
            } catch (EOFException e) {
            }

            if (!read) {
                break;
            }

            BitReader buffer = this.buffer;
            buffer.setPosition(0);
            if (buffer.readUnsignedIntLE() == 1332176723L) {
                // The peek position is rewound so that the next read starts at the page instead of
                // after the peeked bytes.
                input.resetPeekPosition();
                return true;
            }

            // On a mismatch, the 4-byte window slides forward by one byte.
            input.skipFully(1);
        }

        // If no page is found, input is skipped up to the limit or the end of input.
        while ((limit == -1L || input.getPosition() < limit) && input.advancePeekPosition(1) != -1) {
            input.skipFully(1);
        }

        return false;
    }
}
