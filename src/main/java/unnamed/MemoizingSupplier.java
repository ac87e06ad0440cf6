/*
 * Calls the delegate at most once per instance and caches its result, using double-checked locking
 * on a private lock. After deserialization a fresh instance replaces the old one, so the cache
 * starts empty again.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements ObjectWrapper, Serializable {
	public final ObjectWrapper delegate;
	public transient volatile boolean initialized;

	public transient Object value;

	public MemoizingSupplier(ObjectWrapper delegate) {
		this.delegate = delegate;
	}

	/**
	 * The lock and cached value are transient and are not restored. Replacing the object with a
	 * new one gives it a lock and makes the next get call the delegate again.
	 */
	private Object readResolve() {
		return new MemoizingSupplier(this.delegate);
	}

	public transient final Object lock = new Object();

    @Override
    public Object get() {
        if (!this.initialized) {
            synchronized (this.lock) {
                // The second check lets only one thread call the delegate. Writing the volatile
                // flag after value makes the value visible to readers that skip the lock. If the
                // delegate throws, the flag stays false and the next get tries again.
                if (!this.initialized) {
                    Object t = this.delegate.get();
                    this.value = t;
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }

	@Override
	public String toString() {
		return "Suppliers.memoize("
			+ (initialized
			? ("<supplier that returned " + value + ">")
			: delegate)
			+ ")";
	}
}
