package unnamed;

public abstract class CancellableFuture extends AbstractFuture implements ReadableSource {
    @Override
    public final boolean isCancelled() {
        // Cancelled exactly when j holds a k; any other value, including null, reads
        // as not cancelled.
        return j instanceof FutureCancellation;
    }
}
