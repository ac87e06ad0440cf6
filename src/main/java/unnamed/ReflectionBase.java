package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Makes instances of a class through its constructor without arguments, which is looked up once,
 * here; a class without one fails with NoSuchMethodException.
 */
public abstract class ReflectionBase {
    public final Constructor constructor;

    public ReflectionBase(Class cls) throws NoSuchMethodException {
        this.constructor = cls.getDeclaredConstructor();
        this.constructor.setAccessible(true);
    }

    public final Object newInstance() throws InstantiationException, IllegalAccessException, InvocationTargetException {
        return this.constructor.newInstance();
    }
}
