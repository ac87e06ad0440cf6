package unnamed;

/**
 * A coroutine scope, as held by requests and views; the same as CoroutineScopeBase.
 */
public interface CoroutineScope extends CoroutineScopeBase {
}
