package unnamed;

/** A frame could not be decoded. */
public final class FrameDecodeException extends DecodeFailure {
    public FrameDecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
