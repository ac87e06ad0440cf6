package unnamed;

/**
 * A playback failure that an engine reports to the player screen: a code-like message (such as
 * "MPV_OPEN_FAILED" or "LIVE_STREAM_ENDED"), the HTTP status when the failure came with one, and
 * whether a decoder failed. code is the same status under the name the reload path reads.
 */
public final class PlayerError {
    public final String message;
    public final Integer httpCode;
    public final Integer code;
    public final boolean decoderFailed;

    /** The last argument marks the arguments left at their defaults: bit 1 the status, bit 2 the decoder flag. */
    public PlayerError(String message, Integer httpCode, boolean decoderFailed, int defaults) {
        this.message = message;
        this.httpCode = (defaults & 2) != 0 ? null : httpCode;
        this.code = this.httpCode;
        this.decoderFailed = (defaults & 4) == 0 && decoderFailed;
    }

    @Override
    public String toString() {
        return "PlayerError(message=" + this.message + ", httpCode=" + this.httpCode + ", decoderFailed=" + this.decoderFailed + ")";
    }
}
