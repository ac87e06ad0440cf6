package unnamed;

/**
 * The output buffer of AudioDecoder: the decoded frame with the span it covers; decodeOnly marks
 * output that is decoded but not shown.
 */
public final class AudioOutputBuffer extends OutputBuffer {
    public final AudioDecoder owner;
    public DecodedFrame frame;
    public long endTimeUs;
    public boolean decodeOnly;

    public AudioOutputBuffer(AudioDecoder owner) {
        this.owner = owner;
    }
}
