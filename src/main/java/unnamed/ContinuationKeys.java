package unnamed;

/**
 * Keys of coroutine context elements. key marks a context whose coroutine was started
 * undispatched, so that resuming a caller frame restores that frame's thread context.
 */
public final class ContinuationKeys {
    public static final Closeable2 key = new DrawableFactory.ElementKey("UndispatchedMarker");

    private ContinuationKeys() {
    }
}
