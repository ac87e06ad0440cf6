package unnamed;

/**
 * Memoizes a supplier that cannot be serialized: the delegate runs once, on the first get, and is
 * then dropped so whatever it holds can be collected.
 */
public final class NonSerializableWrapper implements ObjectWrapper {
    private final Object lock = new Object();
    private volatile ObjectWrapper delegate;
    private Object value;

    public NonSerializableWrapper(ObjectWrapper delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (delegate != null) {
            synchronized (lock) {
                if (delegate != null) {
                    Object result = delegate.get();
                    value = result;
                    // Written last: a reader that sees null here also sees value.
                    delegate = null;
                    return result;
                }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        ObjectWrapper current = delegate;
        return "Suppliers.memoize(" + (current == null ? "<supplier that returned " + value + ">" : current) + ")";
    }
}
