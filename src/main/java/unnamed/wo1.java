package unnamed;

/**
 * A byte range of a resource: start, and length (-1 runs to the end), resolved against
 * referenceUri when that is set.
 */
public final class wo1 {
    public final long start;
    public final long length;
    public final String referenceUri;

    public wo1(long start, long length, String referenceUri) {
        this.start = start;
        this.length = length;
        this.referenceUri = referenceUri == null ? "" : referenceUri;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof wo1)) {
            return false;
        }
        wo1 that = (wo1) other;
        return this.start == that.start && this.length == that.length && this.referenceUri.equals(that.referenceUri);
    }

    @Override
    public int hashCode() {
        return ((527 + (int) this.start) * 31 + (int) this.length) * 31 + this.referenceUri.hashCode();
    }

    @Override
    public String toString() {
        return "RangedUri(referenceUri=" + this.referenceUri + ", start=" + this.start + ", length=" + this.length + ")";
    }
}
