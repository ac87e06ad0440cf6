package unnamed;

/**
 * One registration with ProxyRegistry: closing it stops the task from being run.
 */
public final class CacheEntry3 implements AutoCloseable {
    public final String key;
    public final Task onChanged;

    public CacheEntry3(String key, Task onChanged) {
        this.key = key;
        this.onChanged = onChanged;
    }

    @Override
    public void close() {
        ProxyRegistry.unregister(this);
    }
}
