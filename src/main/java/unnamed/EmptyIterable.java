package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements b02, g40 {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    /**
     * a and b return the same shared instance whatever count is given.
     */
    @Override
    public final b02 a(int count) {
        return INSTANCE;
    }

    @Override
    public final b02 b(int count) {
        return INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return h50.j;
    }
}
