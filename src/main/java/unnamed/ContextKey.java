package unnamed;

/**
 * A key for a subtype of the element stored under a base key: it finds the element under the base
 * key and keeps it only when safeCast accepts it (returns it rather than null).
 */
public final class ContextKey implements Closeable2 {
    public final Closeable2 key;
    public final Callback2 safeCast;

    public ContextKey(Closeable2 baseKey, Callback2 safeCast) {
        this.safeCast = safeCast;
        // A key built on another ContextKey is searched under the topmost base key.
        this.key = baseKey instanceof ContextKey ? ((ContextKey) baseKey).key : baseKey;
    }
}
