package unnamed;

/**
 * Holds one xx payload, fixed at construction.
 */
public final class ValueHolder {

    public final xx payload;

    public ValueHolder(xx payload) {
        this.payload = payload;
    }
}
