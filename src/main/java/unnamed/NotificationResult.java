package unnamed;

/**
 * The completer of a callback-to-future adapter; tag names the operation in the future's
 * description.
 */
public final class NotificationResult {
    public final Object tag;

    public NotificationResult(Object tag) {
        this.tag = tag;
    }

    /** The future that this completer completes; the future holds the completer only weakly. */
    public FutureDescriber future;

    /** Cancels the future; true when this call is what cancelled it. */
    public boolean setCancelled() {
        FutureDescriber future = this.future;
        return future != null && future.cancel(true);
    }
}
