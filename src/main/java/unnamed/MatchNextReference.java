/*
 * Kotlin function reference of arity 1 that maps a MatchResult to its next(), shared through the
 * single nextRef instance.
 */
package unnamed;

public final class MatchNextReference extends FunctionReference implements kotlin.jvm.functions.Function1 {
    public static final MatchNextReference nextRef = new MatchNextReference(1, MatchResult.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    @Override
    public final Object invoke(Object p0) {
        MatchResult matchResult = (MatchResult) p0;
        // getClass() makes a null argument fail with NullPointerException before next() is called.
        matchResult.getClass();
        return matchResult.next();
    }

    public MatchNextReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
