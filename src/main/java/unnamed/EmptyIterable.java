/*
 * A shared empty sequence: taking a head or tail of any count returns the same instance, and
 * iterating it yields no elements.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

public final class EmptyIterable implements Sliceable {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public final Flow takeHead(int count) {
        return INSTANCE;
    }

    @Override
    public final Flow takeTail(int count) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return Collections.emptyIterator();
    }
}
