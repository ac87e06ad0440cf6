package unnamed;

/**
 * A coroutine context: an indexed set of elements (job, dispatcher, exception handler, name),
 * each found by its key. plus merges two contexts, the right side winning for equal keys, and keeps
 * the dispatcher last so that it is found first.
 */
public interface Cancellation {
    CoroutineContextElement get(Closeable2 key);

    Object fold(Object initial, Function2 operation);

    Cancellation minusKey(Closeable2 key);

    default Cancellation plus(Cancellation context) {
        return CoroutineUtil.plus(this, context);
    }
}
