package unnamed;

/**
 * A test on single characters (b), usable as a predicate on boxed ones (apply); c gives the
 * matcher that accepts exactly what this one rejects.
 */
public abstract class CharMatcher {
    public abstract boolean b(char c);

    public boolean apply(Object obj) {
        return b((Character) obj);
    }

    public abstract CharMatcher c();
}
