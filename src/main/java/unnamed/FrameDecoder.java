package unnamed;

/**
 * Decodes one encoded frame (AudioDecoder's delegate): the bytes from offset to offset + length
 * give one DecodedFrame. reset drops the state that earlier frames left.
 */
public interface FrameDecoder {
    void reset();

    DecodedFrame decode(byte[] data, int offset, int length) throws FrameDecodeException;
}
