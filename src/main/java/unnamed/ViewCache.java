/*
 * Abstract type holding only the int constant NONE, set to 0 when the class loads.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class ViewCache {
    public static final int NONE;

    static {
        NONE = 0;
        new WeakHashMap<>(0);
    }
}
