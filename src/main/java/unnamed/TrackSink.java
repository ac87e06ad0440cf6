package unnamed;

/**
 * Receives one track's format, sample bytes and per-sample timing. TrackOutput is the name the
 * extractors use for the same receiver.
 */
public interface TrackSink {
    void format(Format format);

    /**
     * Copies up to length bytes from input. Returns the number copied, or -1 at the end of input
     * when allowEndOfInput is true.
     */
    int sampleData(StreamInput input, int length, boolean allowEndOfInput) throws java.io.IOException;

    /**
     * Copies length bytes from data; sampleDataPart tells which part of the sample they belong to
     * (0 the main data).
     */
    void sampleData(BitReader data, int length, int sampleDataPart);

    default void sampleData(int length, BitReader data) {
        sampleData(data, length, 0);
    }

    /**
     * Ends a sample: its last byte was written offset bytes ago and it spans size bytes.
     */
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
