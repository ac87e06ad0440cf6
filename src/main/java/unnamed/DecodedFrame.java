package unnamed;

/** What a FrameDecoder made of one encoded frame. */
public interface DecodedFrame {
}
