package unnamed;

/**
 * How a lambda without a completion shows itself, the way Kotlin renders lambdas: the function
 * type that its class implements, without the kotlin.jvm.functions package.
 */
public final class RenderUtils {
    private RenderUtils() {
    }

    public static String renderLambda(Object lambda) {
        java.lang.reflect.Type[] types = lambda.getClass().getGenericInterfaces();
        String result = types.length == 0 ? lambda.getClass().getName() : types[0].toString();
        String prefix = "kotlin.jvm.functions.";
        return result.startsWith(prefix) ? result.substring(prefix.length()) : result;
    }
}
