/*
 * Mutable record of a byte size, pin count and retired flag with value equality over all three
 * fields; mutating one while the instance is a hash key changes its bucket.
 */
package unnamed;

public final class CacheEntry {
    public long bytes;
    public int pins;
    public boolean retired;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CacheEntry) {
                CacheEntry entry = (CacheEntry) other;
                if (bytes == entry.bytes && pins == entry.pins && retired == entry.retired) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: bytes 0, pins 1, retired false gives (0*31+1)*31+1237 = 1268.
        return (((Long.hashCode(bytes) * 31) + Integer.hashCode(pins)) * 31) + Boolean.hashCode(retired);
    }

    @Override
    public final String toString() {
        return "Entry(bytes=" + bytes + ", pins=" + pins + ", retired=" + retired + ")";
    }
}
