/*
 * Computes a value once, on the first getValue call, using double-checked locking. A read of the
 * volatile field returns a cached value without locking. Otherwise the initializer runs inside a
 * lock on this object, its result is stored, and the initializer reference is dropped.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public Task initializer;
    public final Object lock;
    public volatile Object value;

    public SynchronizedLazy(Task initializer) {
        this.initializer = initializer;
        // The sentinel, not null, marks "not computed", so an initializer result of null is still
        // cached.
        value = DrawableFactory.UNINITIALIZED;
        lock = this;
    }

    public final Object getValue() {
        Object a = value;
        final DrawableFactory uninitialized = DrawableFactory.UNINITIALIZED;
        if (a != uninitialized) {
            return a;
        }

        synchronized (lock) {
            a = value;
            if (a == uninitialized) {
                (initializer).getClass();
                a = initializer.run();
                value = a;
                initializer = null;
            }
            return a;
        }
    }

    @Override
    public final String toString() {
        // Reports the value only once it is set, so toString never runs the initializer.
        return (value != DrawableFactory.UNINITIALIZED) ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
