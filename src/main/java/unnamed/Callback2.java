package unnamed;

/**
 * A function of one argument. It is Kotlin's Function1, so Kotlin lambdas and Java callbacks pass
 * for each other.
 */
public interface Callback2 extends kotlin.jvm.functions.Function1<Object, Object> {
    @Override
    Object invoke(Object value);
}
