package unnamed;

/**
 * A coroutine scope, the receiver of a coroutine body; c() is its context.
 */
public interface CoroutineScopeBase extends ResultProvider {
    default Cancellation c() {
        return getResult();
    }
}
