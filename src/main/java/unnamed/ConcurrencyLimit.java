package unnamed;

/**
 * How many section loads the home feed starts in one go when it pages in new shelves.
 */
public final class ConcurrencyLimit {
    public final int limit;

    public ConcurrencyLimit(int limit) {
        this.limit = Math.max(1, limit);
    }
}
