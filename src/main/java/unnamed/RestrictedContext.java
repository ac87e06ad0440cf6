package unnamed;

/**
 * A coroutine context, as returned by restricted continuations; the same as Cancellation.
 */
public interface RestrictedContext extends Cancellation {
}
