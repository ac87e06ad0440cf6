/*
 * Pairs a failure cause with a handled flag. The flag is kept as a volatile int that the
 * constructor sets to 1 for true and 0 for false. Its field offset is looked up once when the
 * class loads and is published in handledOffset.
 */
package unnamed;

public class CompletionResult {
    public static final long handledOffset;
    public final Throwable cause;
    private volatile int _handled$volatile;

    static {
        try {
            handledOffset = UnsafeAccess.a.objectFieldOffset(CompletionResult.class.getDeclaredField("_handled$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public CompletionResult(Throwable th, boolean z) {
        this.cause = th;
        this._handled$volatile = z ? 1 : 0;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
