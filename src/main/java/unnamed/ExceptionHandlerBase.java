package unnamed;

/**
 * Base of context elements: holds the key that the element is found under.
 */
public abstract class ExceptionHandlerBase implements CoroutineContextElement {
    private final Closeable2 key;

    public ExceptionHandlerBase(Closeable2 key) {
        this.key = key;
    }

    @Override
    public Closeable2 getKey() {
        return this.key;
    }
}
