/*
 * Passes the class to ReflectionBase, whose constructor can throw NoSuchMethodException.
 */
package unnamed;

public final class ReflectiveInstantiator extends ReflectionBase {
    public ReflectiveInstantiator(Class cls) throws NoSuchMethodException {
        super(cls);
    }
}
