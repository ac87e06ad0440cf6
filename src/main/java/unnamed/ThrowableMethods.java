/*
 * Looks up, once at class load, the public Throwable method named addSuppressed that takes exactly
 * one parameter, checking name and type through CoreHelpers.a, and stores it in
 * addSuppressedMethod.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        methods.getClass();

        Method found = null;
        for (Method it : methods) {
            if (CoreHelpers.a(it.getName(), "addSuppressed")) {
                Class[] params = it.getParameterTypes();
                params.getClass();
                Class paramType = ((params.length == 1) ? params[0] : null);
                if (CoreHelpers.a(paramType, Throwable.class)) {
                    found = it;
                    break;
                }
            }
        }

        // Left null when no method passes both checks, so readers must handle a null Method.
        addSuppressedMethod = found;

        for (Method method : methods) {
            if (CoreHelpers.a(method.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
