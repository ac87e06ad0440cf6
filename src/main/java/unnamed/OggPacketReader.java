/*
 * Assembles packets from Ogg pages into one reused payloadBuffer. readPacket reads page headers,
 * sums lacing values with readSegmentLength and appends segment data until a lacing value below
 * 255 ends a packet. Between calls, pendingPageSize holds the next lacing index on the current
 * page, or -1 when a new header is needed, so a page can give several packets and a packet can
 * span pages.
 */
package unnamed;

import java.io.EOFException;

public final class OggPacketReader {

    public final PageHeaderReader pageHeader;
    public final BitReader payloadBuffer;
    public int pendingPageSize;
    public int lacingOffset;

    public boolean partialPacket;

    public OggPacketReader() {
        this.pageHeader = new PageHeaderReader();
        // 65025 is 255 × 255: room for 255 lacing values of 255 bytes each.
        this.payloadBuffer = new BitReader(new byte[65025], 0);
        this.pendingPageSize = -1;
    }

    /**
     * Sums lacing values from payloadStart through the first one below 255, or to the page's end,
     * and leaves their count in lacingOffset. Values 255, 255 and 10 give 520, with lacingOffset
     * 3.
     */
    public final int readSegmentLength(int payloadStart) {
        int segmentLength = 0;
        this.lacingOffset = 0;
        int value;
        do {
            int segmentIndex = payloadStart + this.lacingOffset;
            PageHeaderReader pageHeader = this.pageHeader;

            if (segmentIndex >= pageHeader.payloadSize) {
                break;
            }

            int segmentValue = pageHeader.segmentSizes[segmentIndex];
            value = segmentValue;
            segmentLength += value;
            this.lacingOffset++;
        } while (value == 255);
        return segmentLength;
    }

    public final boolean readPacket(StreamInput streamInput) throws EOFException, DanmakuException {
        ControlUtils.checkStateFlag(streamInput != null);

        // The packet returned by the previous call is discarded before a new one is read.
        if (this.partialPacket) {
            this.partialPacket = false;
            this.payloadBuffer.reset(0);
        }

        while (!this.partialPacket) {
            if (this.pendingPageSize < 0) {
                if (!this.pageHeader.findPageStart(streamInput, -1L) || !this.pageHeader.readHeader(streamInput, true)) {
                    return false;
                }

                PageHeaderReader pageHeader = this.pageHeader;
                int pageStart = pageHeader.headerSize;
                int firstSegment;

                int flags = pageHeader.version;
                // With bit 0 set and nothing buffered, the page's leading segments continue a
                // packet that was never started here, so their bytes are skipped with the header.
                if ((flags & 1) == 1 && this.payloadBuffer.limit == 0) {
                    pageStart += readSegmentLength(0);
                    firstSegment = this.lacingOffset;
                } else {
                    firstSegment = 0;
                }

                try {
                    streamInput.skipFully(pageStart);
                } catch (java.io.UncheckedIOException e) {
                    // The input reports its end unchecked, with the EOFException as cause.
                    if (!(e.getCause() instanceof EOFException)) {
                        throw e;
                    }
                    return false;
                }
                this.pendingPageSize = firstSegment;
            }

            int segmentLength = readSegmentLength(this.pendingPageSize);
            int segmentIndex = this.pendingPageSize + this.lacingOffset;

            if (segmentLength > 0) {
                BitReader buffer = this.payloadBuffer;
                buffer.extend(buffer.limit + segmentLength);

                try {
                    streamInput.readFully(buffer.data, buffer.limit, segmentLength);
                } catch (java.io.UncheckedIOException e) {
                    if (!(e.getCause() instanceof EOFException)) {
                        throw e;
                    }
                    return false;
                }
                buffer.commit(buffer.limit + segmentLength);
                // A final lacing value of 255 means the packet carries on into further segments.
                this.partialPacket = this.pageHeader.segmentSizes[segmentIndex - 1] != 255;
            }

            // Reaching the page's last lacing value stores -1, so the next pass reads a new
            // header.
            if (segmentIndex == this.pageHeader.payloadSize) {
                segmentIndex = -1;
            }
            this.pendingPageSize = segmentIndex;
        }
        return true;
    }
}
