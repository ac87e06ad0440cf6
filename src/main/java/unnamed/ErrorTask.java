package unnamed;

/**
 * Posted by MpvEngine when a log line names an HTTP status or a decoder failure. The cause is kept
 * as the engine's error, which the end-of-file event then reports in place of the generic open
 * failure.
 */
public final class ErrorTask implements Runnable {
    public final MpvEngine engine;
    public final boolean decoderFailed;
    public final Integer httpCode;

    public ErrorTask(MpvEngine engine, boolean decoderFailed, Integer httpCode) {
        this.engine = engine;
        this.decoderFailed = decoderFailed;
        this.httpCode = httpCode;
    }

    @Override
    public final void run() {
        MpvEngine engine = this.engine;
        if (engine.released) {
            return;
        }
        // The message carries "DECOD" for a decoder failure, which the error texts look for; an
        // HTTP status is reported by its number.
        String message = this.httpCode != null ? "MPV_HTTP_ERROR" : "MPV_DECODER_FAILED";
        engine.error = new PlayerError(message, this.httpCode, this.decoderFailed, 0);
    }
}
