package unnamed;

/**
 * A coroutine context built from jobs and dispatchers; the same as Cancellation.
 */
public interface CoroutineContext extends Cancellation {
}
