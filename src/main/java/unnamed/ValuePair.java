package unnamed;

/**
 * The pair that the views and the player hand around (label and action, width and height); it is
 * a Pair2 under this name, so both compare alike.
 */
public final class ValuePair<A, B> extends Pair2<A, B> {
    public ValuePair(A first, B second) {
        super(first, second);
    }
}
