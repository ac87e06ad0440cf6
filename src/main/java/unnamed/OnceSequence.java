/*
 * Hands out the wrapped flow's iterator only once.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence implements Flow {
    public final AtomicReference source;

    public Iterator iterator() {
        // getAndSet clears the reference atomically, so only one caller receives the iterator;
        // every later call logs an error and returns null.
        Flow current = (Flow) source.getAndSet(null);
        if (current != null) {
            return current.iterator();
        }
        Logger2.error("This sequence can be consumed only once.");
        return null;
    }

    public OnceSequence(Flow flow) {
        source = new AtomicReference<>(flow);
    }

}
