package unnamed;

/** Predicate over a single item. */
public interface Predicate2 {
    /**
     * Returns true when the item matches.
     */
    boolean apply(Object item);
}
