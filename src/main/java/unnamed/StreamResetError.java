package unnamed;

import java.io.IOException;

/**
 * An HTTP/2 stream was reset by the peer or locally; errorCode is the RST_STREAM code (8 for
 * REFUSED_STREAM, 9 for CANCEL).
 */
public final class StreamResetError extends IOException {
    public final int errorCode;

    public StreamResetError(int errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
