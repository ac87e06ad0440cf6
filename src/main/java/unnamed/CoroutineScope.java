package unnamed;

/**
 * A coroutine scope, as held by requests and views; the same as bt.
 */
public interface CoroutineScope extends bt {
}
