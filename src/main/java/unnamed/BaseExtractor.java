package unnamed;

import java.io.IOException;

/**
 * The part of an Ogg stream reader that every codec shares: the header packets are handed to
 * readPacket until it returns false, and resetState starts over, with the headers (headerData) or
 * after them. state is 0 while reading headers, 1 when they are to be skipped.
 */
public abstract class BaseExtractor {
    public BitrateLimiter setupData;
    public byte state;
    public long payloadStartPosition;
    public long targetGranule;
    public long currentGranule;

    public BaseExtractor() {
        this.setupData = new BitrateLimiter();
        resetState(true);
    }

    /**
     * Reads one header packet, that ends at granule, into setupData. Returns false once the
     * headers are complete.
     */
    public abstract boolean readPacket(BitReader packet, long granule, BitrateLimiter setupData) throws IOException;

    public void resetState(boolean headerData) {
        if (headerData) {
            this.setupData = new BitrateLimiter();
            this.payloadStartPosition = 0L;
            this.state = 0;
        } else {
            this.state = 1;
        }
        this.targetGranule = -1L;
        this.currentGranule = 0L;
    }
}
