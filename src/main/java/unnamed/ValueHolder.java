package unnamed;

/**
 * Holds one payload, fixed at construction; next links the values of a toString helper
 * (ConfigStore kind 21) in the order they were added.
 */
public final class ValueHolder {

    public final Object payload;
    public ValueHolder next;

    public ValueHolder(Object payload) {
        this.payload = payload;
    }
}
