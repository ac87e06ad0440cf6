package unnamed;

/**
 * A failure that carries its own diagnosis: a machine-readable code, the stage it happened in,
 * the source it came from, the HTTP status when there was one and the seconds to wait before retrying when the server
 * said so. The error text code finds it anywhere in a cause chain.
 */
public final class ErrorInfo extends RuntimeException {
    public final String code;
    public final String stage;
    public final String sourceId;
    public final Integer status;
    public final Integer retryAfter;

    public ErrorInfo(String message, String code, String stage, String sourceId, Integer status, Integer retryAfter, Throwable cause) {
        super(message, cause);
        code.getClass();
        stage.getClass();
        this.code = code;
        this.stage = stage;
        this.sourceId = sourceId;
        this.status = status;
        this.retryAfter = retryAfter;
    }

    /** The text shown for any failure, with its retry state. */
    public static FetchGate from(Throwable error) {
        return CommonUtils.buildErrorInfo(error);
    }
}
