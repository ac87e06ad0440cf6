package unnamed;

/**
 * The failure box of a caught run under the name that some callers use; it is a FailureResult, so
 * results and resumes treat it the same.
 */
public final class rs1 extends FailureResult {
    public rs1(Throwable cause) {
        super(cause);
    }
}
