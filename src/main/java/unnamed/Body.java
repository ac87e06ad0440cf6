/*
 * Value object naming a region of a file by file, offset and length; two instances are equal only
 * when all three fields match.
 */
package unnamed;

import java.io.File;

public final class Body {

    public final File file;
    public final long offset;
    public final long length;

    public Body(File file, long offset, long length) {
        this.file = file;
        this.offset = offset;
        this.length = length;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Body) {
                Body other = (Body) object;
                if (this.file.equals(other.file)) {
                    if (this.offset == other.offset && this.length == other.length) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the three fields with multiplier 31, folding each long's high 32 bits into its
        // low bits by XOR, so equal bodies always produce equal hashes.
        return (((this.file.hashCode() * 31 + ((int) (this.offset ^ (this.offset >>> 32)))) * 31) + ((int) (this.length ^ (this.length >>> 32))));
    }

    public final String toString() {
        return "Body(file=" + this.file + ", offset=" + this.offset + ", length=" + this.length + ')';
    }
}
