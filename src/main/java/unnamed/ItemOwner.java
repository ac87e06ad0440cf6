package unnamed;

/**
 * Where an IndexedItem comes from.
 */
public interface ItemOwner {
}
