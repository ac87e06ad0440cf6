package unnamed;

/**
 * A byte range of a resource: start, and length (-1 runs to the end), resolved against
 * referenceUri when that is set.
 */
public final class RangedUri {
    public final long start;
    public final long length;
    public final String referenceUri;

    public RangedUri(long start, long length, String referenceUri) {
        this.start = start;
        this.length = length;
        this.referenceUri = referenceUri == null ? "" : referenceUri;
    }
}
