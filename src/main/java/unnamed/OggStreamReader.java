package unnamed;

import java.io.IOException;

/**
 * A codec reader of an Ogg stream that counts time in granules of 1 / sampleRate seconds.
 * readHeaders reads the header packets; preparePayload gives the granule count of an audio packet.
 */
public abstract class OggStreamReader extends BaseExtractor {
    public int sampleRate;

    public abstract long preparePayload(BitReader packet);

    public abstract boolean readHeaders(BitReader packet, long position, BitrateLimiter setupData) throws DanmakuException;

    @Override
    public final boolean readPacket(BitReader packet, long granule, BitrateLimiter setupData) throws IOException {
        return readHeaders(packet, granule, setupData);
    }

    public void reset(boolean headerData) {
        resetState(headerData);
    }

    public long convertGranuleToTime(long granule) {
        return granule * 1000000L / this.sampleRate;
    }

    public long convertTimeToGranule(long timeUs) {
        return this.sampleRate * timeUs / 1000000L;
    }
}
