package unnamed;

/**
 * The failure box of a caught run, the same as FailureResult.
 */
public final class ResultFailure extends FailureResult {
    public ResultFailure(Throwable cause) {
        super(cause);
    }
}
