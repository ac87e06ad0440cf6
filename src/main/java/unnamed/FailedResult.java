package unnamed;

/**
 * The failure that a future holds as its value. FALLBACK stands in when even making one failed.
 */
public final class FailedResult {
    public static final FailedResult FALLBACK = new FailedResult(new Throwable("Failure occurred while trying to finish a future.") {
        @Override
        public synchronized Throwable fillInStackTrace() {
            return this;
        }
    });

    public final Throwable exception;

    public FailedResult(Throwable exception) {
        exception.getClass();
        this.exception = exception;
    }
}
