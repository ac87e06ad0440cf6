package unnamed;

import java.util.Arrays;

/** Metadata entries decoded from a stream, in the order that they were read. */
public final class DecodeResult {
    public final MetadataEntry[] data;

    public DecodeResult(MetadataEntry[] entries) {
        this.data = entries;
    }

    /** This metadata followed by other's entries; a null or empty other gives this instance. */
    public final DecodeResult mergedWith(DecodeResult other) {
        if (other == null || other.data.length == 0) {
            return this;
        }
        MetadataEntry[] merged = Arrays.copyOf(this.data, this.data.length + other.data.length);
        System.arraycopy(other.data, 0, merged, this.data.length, other.data.length);
        return new DecodeResult(merged);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DecodeResult && Arrays.equals(this.data, ((DecodeResult) obj).data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        return "entries=" + Arrays.toString(this.data);
    }
}
