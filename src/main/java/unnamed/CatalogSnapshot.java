package unnamed;

/**
 * A steering manifest as loaded: the pathway clones it asks for (entries) and the pathway ids in
 * order of preference (generation).
 */
public final class CatalogSnapshot {
    public final ImmutableList entries;
    public final ImmutableList generation;

    public CatalogSnapshot(ImmutableList entries, ImmutableList generation) {
        this.entries = entries;
        this.generation = generation;
    }
}
