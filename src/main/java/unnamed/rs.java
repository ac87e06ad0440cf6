package unnamed;

/**
 * A coroutine context, as returned by restricted continuations; the same as Cancellation.
 */
public interface rs extends Cancellation {
}
