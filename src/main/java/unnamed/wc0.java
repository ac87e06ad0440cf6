package unnamed;

/**
 * A two-argument function without type parameters, used by suspend lambdas that are called as
 * invoke(receiver, completion).
 */
public interface wc0 extends Function2<Object, Object, Object> {
    @Override
    Object invoke(Object first, Object second);
}
