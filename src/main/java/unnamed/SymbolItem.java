package unnamed;

public final class SymbolItem extends qv1 implements uu1 {
    /**
     * o() always returns the fixed tag "symbol".
     */
    @Override
    public final String o() {
        return "symbol";
    }
}
