/*
 * Holds three reflected Method references, set once in the constructor, so callers can pass them
 * around as one value.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodHolder {
    public final Method firstMethod;
    public final Method secondMethod;
    public final Method thirdMethod;

    public MethodHolder(Method firstMethod, Method secondMethod, Method thirdMethod) {
        this.firstMethod = firstMethod;
        this.secondMethod = secondMethod;
        this.thirdMethod = thirdMethod;
    }
}
