package unnamed;

/**
 * The cause filter of DebugLog.logError (kind 10): whether a cause is an ErrorInfo. Its other
 * small functions are TaskMapper's.
 */
public final class LogFunction implements Callback2 {
    public final byte kind;

    public LogFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return value instanceof ErrorInfo;
    }
}
