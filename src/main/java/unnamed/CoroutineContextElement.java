package unnamed;

/**
 * One element of a coroutine context, which is a context of its own that holds only itself under
 * its key.
 */
public interface CoroutineContextElement extends Cancellation {
    Closeable2 getKey();

    @Override
    default CoroutineContextElement get(Closeable2 key) {
        return getKey() == key ? this : null;
    }

    @Override
    default Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default Cancellation minusKey(Closeable2 key) {
        return getKey() == key ? EmptyContext.INSTANCE : this;
    }
}
