/*
 * A predicate that matches no item, because matches always returns false, and whose toString is
 * just the tag given at construction.
 */
package unnamed;

public final class ConstantFilter implements Predicate3 {
    public final String tag;

    public ConstantFilter(String tag) {
        this.tag = tag;
    }

    @Override
    public final boolean matches(ItemBase item) {
        return false;
    }

    @Override
    public final String toString() {
        return this.tag;
    }
}
