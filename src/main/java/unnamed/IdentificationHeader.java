package unnamed;

import java.util.Collections;

/**
 * The FLAC STREAMINFO block, with the seek table and tags that later metadata blocks add.
 * totalSamples is 0 when the stream does not say.
 */
public final class IdentificationHeader {
    public final int minBlockSizeSamples;
    public final int maxBlockSizeSamples;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    /** ActionHost kind 22: sample numbers (timesUs) and byte offsets (offsets) of the seek points. */
    public final ActionHost seekTable;
    public final DecodeResult metadata;

    /** Parses the 34-byte STREAMINFO block that starts at offset. */
    public IdentificationHeader(byte[] data, int offset) {
        this.minBlockSizeSamples = readBits(data, offset, 0, 16);
        this.maxBlockSizeSamples = readBits(data, offset, 16, 16);
        this.minFrameSize = readBits(data, offset, 32, 24);
        this.maxFrameSize = readBits(data, offset, 56, 24);
        this.sampleRate = readBits(data, offset, 80, 20);
        this.channels = readBits(data, offset, 100, 3) + 1;
        this.bitsPerSample = readBits(data, offset, 103, 5) + 1;
        this.totalSamples = ((long) readBits(data, offset, 108, 4) << 32) | (readBits(data, offset, 112, 32) & 0xFFFFFFFFL);
        this.seekTable = null;
        this.metadata = null;
    }

    public IdentificationHeader(int minBlockSizeSamples, int maxBlockSizeSamples, int minFrameSize, int maxFrameSize, int sampleRate, int channels, int bitsPerSample, long totalSamples, ActionHost seekTable, DecodeResult metadata) {
        this.minBlockSizeSamples = minBlockSizeSamples;
        this.maxBlockSizeSamples = maxBlockSizeSamples;
        this.minFrameSize = minFrameSize;
        this.maxFrameSize = maxFrameSize;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
        this.metadata = metadata;
    }

    /** Reads count (at most 32) bits, most significant first, starting bitOffset bits after offset. */
    private static int readBits(byte[] data, int offset, int bitOffset, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            int bit = bitOffset + i;
            value = (value << 1) | ((data[offset + bit / 8] >> (7 - bit % 8)) & 1);
        }
        return (int) value;
    }

    public long getDurationUs() {
        return this.totalSamples == 0 ? -9223372036854775807L : this.totalSamples * 1000000L / this.sampleRate;
    }

    /** The sample at timeUs, kept within the stream. */
    public long getSampleNumber(long timeUs) {
        long sampleNumber = timeUs * this.sampleRate / 1000000L;
        return Math.max(0L, Math.min(sampleNumber, this.totalSamples - 1));
    }

    /**
     * The FLAC format. The stream marker and info block become the codec data, with the flag for
     * the last metadata block set, since the decoder receives no further blocks.
     */
    public Format getFormat(byte[] streamMarkerAndInfoBlock, DecodeResult extraMetadata) {
        streamMarkerAndInfoBlock[4] = (byte) 0x80;
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMime = "audio/flac";
        builder.maxInputSize = this.maxFrameSize > 0 ? this.maxFrameSize : -1;
        builder.channels = this.channels;
        builder.sampleRate = this.sampleRate;
        builder.pcmEncoding = pcmEncoding(this.bitsPerSample);
        builder.initializationData = Collections.singletonList(streamMarkerAndInfoBlock);
        builder.decodeResult = this.metadata == null ? extraMetadata : this.metadata.mergedWith(extraMetadata);
        return new Format(builder);
    }

    /** 8, 16, 24 and 32 bits map to the matching integer PCM encodings; other sizes have none. */
    private static int pcmEncoding(int bitsPerSample) {
        switch (bitsPerSample) {
            case 8:
                return 3;
            case 16:
                return 2;
            case 24:
                return 21;
            case 32:
                return 22;
            default:
                return -1;
        }
    }
}
