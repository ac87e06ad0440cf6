package unnamed;

import java.io.IOException;

/** The peer or this side reset an HTTP/2 stream; errorCode says why (0 is none, 9 is a cancel). */
public final class StreamErrorException extends IOException {
    public final int errorCode;

    public StreamErrorException(int errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
