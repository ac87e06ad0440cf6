/*
 * Callback that adds each throwable it receives to a set and returns whether that throwable was
 * new.
 */
package unnamed;

import java.util.Set;

public final class ThrowableCollector implements Callback2 {
    public final byte variant;
    public final Set errors;

    public ThrowableCollector(Set set, byte b) {
        this.variant = b;
        this.errors = set;
    }

    @Override
    public final Object invoke(final Object p0) {
        final byte variant = this.variant;
        final Set errors = this.errors;
        final Throwable t = (Throwable) p0;
        boolean added;
        switch (variant) {
            case 0: {
                // getClass throws NullPointerException for a null argument; both arms act the
                // same, so variant does not change the result.
                t.getClass();
                added = errors.add(t);
                break;
            }
            default: {
                t.getClass();
                added = errors.add(t);
                break;
            }
        }
        return added;
    }
}
