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
}
