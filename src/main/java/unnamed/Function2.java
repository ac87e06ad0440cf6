package unnamed;

/**
 * A function of two arguments; Kotlin's Function2, so suspend lambdas (receiver, continuation)
 * and Java bodies are called the same way.
 */
public interface Function2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
