/*
 * Value that describes one sample by offset, size and IV bytes. Its equality, hashing and text all
 * use the array contents, not the array reference.
 */
package unnamed;

import java.util.Arrays;

public final class SampleEntry {
    public final long offset;
    public final long size;
    public final byte[] iv;

    public SampleEntry(long offset, long size, byte[] iv) {
        this.offset = offset;
        this.size = size;
        this.iv = iv;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the bytes, for example [1, 2], and prints null for a null iv.
        String arrays = Arrays.toString(this.iv);
        StringBuilder sb = new StringBuilder();
        sb.append("Sample(offset=");
        sb.append(this.offset);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", iv=");
        sb.append(arrays);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        long offset = this.offset;
        // Each long folds to an int as its high bits XOR its low bits, as Long.hashCode does. hash
        // = (offsetHash * 31 + sizeHash) * 31 + Arrays.hashCode(iv), so offset 1, size 2 and a
        // null iv give 33 * 31 = 1023.
        int i = ((int) (offset ^ (offset >>> 32))) * 31;
        long size = this.size;
        return Arrays.hashCode(this.iv) + ((i + ((int) (size ^ (size >>> 32)))) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SampleEntry) {
                SampleEntry protectionSampleInfo = (SampleEntry) obj;
                if (this.offset == protectionSampleInfo.offset && this.size == protectionSampleInfo.size) {
                    // Arrays.equals compares contents, so separate but equal iv arrays count as
                    // equal, consistent with hashCode.
                    return Arrays.equals(this.iv, protectionSampleInfo.iv);
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
