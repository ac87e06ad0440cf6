package unnamed;

/**
 * Which resource to pick for an entry: the source that provides it (sourceKey) and the line names
 * preferred first (primary) and next (secondary).
 */
public final class ResourceLookup {
    public final String sourceKey;
    public final String primary;
    public final String secondary;

    public ResourceLookup(String sourceKey, String primary, String secondary) {
        this.sourceKey = sourceKey;
        this.primary = primary;
        this.secondary = secondary;
    }
}
