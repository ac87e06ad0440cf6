/*
 * Reads header packets one at a time to build the output format and an optional seeker. The first
 * packet after a reset creates the IdentificationHeader and format; a comment packet rebuilds the
 * header with its comments and prepares a PendingLoadTracker; a packet starting with byte -1
 * attaches that tracker as the seeker and is the only case returning false. resetState(true)
 * clears both fields so the next packet is treated as the first again.
 */
package unnamed;

import java.util.Arrays;

public final class OggAudioExtractor extends BaseExtractor {
    public IdentificationHeader identificationHeader;
    public PendingLoadTracker pendingSeeker;

    @Override
    public final boolean readPacket(BitReader packet, long granule, BitrateLimiter setupData) {
        byte[] data = packet.data;
        IdentificationHeader header = identificationHeader;
        if (header == null) {
            // The first packet carries the stream header; the format is built from it.
            identificationHeader = new IdentificationHeader(data, 17);
            // The format comes from the packet bytes from index 9 up to the packet's limit, not
            // from the whole backing array.
            FormatBuilder builder = identificationHeader.getFormat(Arrays.copyOfRange(data, 9, packet.limit), null).buildUpon();
            builder.containerMime = MimeTypes.normalizeMimeType("audio/ogg");
            setupData.format = new ImmutableConfig(builder);
            return true;
        } else if ((data[0] & Byte.MAX_VALUE) == 3) {
            // Reached when the first byte with its top bit masked off is 3, so both 0x03 and 0x83
            // select this branch.
            ActionHost commentHeader = ControlUtils.readLongPairs(packet);
            identificationHeader = new IdentificationHeader(header.minBlockSizeSamples, header.maxBlockSizeSamples, header.minFrameSize, header.maxFrameSize, header.sampleRate, header.channels, header.bitsPerSample, header.totalSamples, commentHeader, header.metadata);
            PendingLoadTracker pendingLoadTracker = new PendingLoadTracker();
            pendingSeeker = pendingLoadTracker;
            pendingLoadTracker.lastError = identificationHeader;
            pendingLoadTracker.source = commentHeader;
            // timeoutTimeMs stays -1 until a packet starting with -1 stores its granule there.
            pendingLoadTracker.timeoutTimeMs = -1L;
            pendingLoadTracker.nextCheckTimeMs = -1L;
            return true;
        } else if (data[0] == -1) {
            PendingLoadTracker pendingLoadTracker2 = pendingSeeker;
            if (pendingLoadTracker2 != null) {
                pendingLoadTracker2.timeoutTimeMs = granule;
                setupData.seeker = pendingLoadTracker2;
            }
            ((ImmutableConfig) setupData.format).getClass();
            // The getClass check throws NullPointerException if no format was built from a first
            // packet.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void resetState(boolean keyFrame) {
        super.resetState(keyFrame);
        if (keyFrame) {
            identificationHeader = null;
            pendingSeeker = null;
        }
    }
}
