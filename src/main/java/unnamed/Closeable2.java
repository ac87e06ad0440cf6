package unnamed;

/**
 * The key of a coroutine-context element: a context is searched and trimmed by key identity
 * (get, minusKey), so a key carries no members of its own.
 */
public interface Closeable2 {
}
