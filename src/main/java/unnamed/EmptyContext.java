package unnamed;

/**
 * The context without elements: it finds nothing, folds to the initial value, and adding a
 * context to it gives that context.
 */
public final class EmptyContext implements Cancellation {
    public static final EmptyContext INSTANCE = new EmptyContext();
    public static final EmptyContext instance = INSTANCE;

    private EmptyContext() {
    }

    @Override
    public CoroutineContextElement get(Closeable2 key) {
        return null;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public Cancellation minusKey(Closeable2 key) {
        return this;
    }

    @Override
    public Cancellation plus(Cancellation context) {
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
