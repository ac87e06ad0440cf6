package unnamed;

/**
 * A byte range of a resource: length bytes from start (-1 to the end), at referenceUri, which is
 * resolved against the representation's base URL.
 */
public final class ByteRange {
    public final long start;
    public final long length;
    public final String referenceUri;

    public ByteRange(long start, long length, String referenceUri) {
        this.start = start;
        this.length = length;
        this.referenceUri = referenceUri == null ? "" : referenceUri;
    }

    @Override
    public String toString() {
        return "ByteRange(referenceUri=" + this.referenceUri + ", start=" + this.start + ", length=" + this.length + ")";
    }
}
