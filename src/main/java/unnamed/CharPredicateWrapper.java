package unnamed;

/** The negation of a character predicate; negating it again gives the original back. */
public final class CharPredicateWrapper extends CharMatcher {
    public final CharPredicate original;

    public CharPredicateWrapper(CharPredicate original) {
        this.original = original;
    }

    @Override
    public final boolean b(char c) {
        return !original.b(c);
    }

    @Override
    public final CharMatcher c() {
        return original;
    }

    @Override
    public final String toString() {
        return original + ".negate()";
    }
}
