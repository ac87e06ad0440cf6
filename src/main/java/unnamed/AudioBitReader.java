package unnamed;

/**
 * Reads an AAC AudioSpecificConfig bit by bit, most significant bit first.
 */
public final class AudioBitReader {
    public final byte[] data;
    private int bitPosition;

    public AudioBitReader(byte[] data) {
        this.data = data;
    }

    public int bitsLeft() {
        return data.length * 8 - bitPosition;
    }

    public boolean readBit() {
        return readBits(1) == 1;
    }

    /** Reads up to 32 bits as an unsigned value. */
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
            value = (value << 1) | bit;
            bitPosition++;
        }
        return value;
    }

    public void skipBits(int count) {
        if (count > bitsLeft()) {
            throw new IllegalStateException("skipBits past the end of the data");
        }
        bitPosition += count;
    }
}
