/*
 * A value type for a labelled span with microsecond bounds. It compares and hashes on all three
 * fields, and it provides the short keys under which each field is stored.
 */
package unnamed;

import java.util.Objects;

/** A labelled span of an ad group, from startUs to endUs. */
public final class RangeLabel {
    /**
     * In base 36 the keys come out as "0", "1" and "2", one short key for each field.
     */
    public static final String FIELD_START_US = Integer.toString(0, 36);
    public static final String FIELD_END_US = Integer.toString(1, 36);
    public static final String FIELD_LABEL = Integer.toString(2, 36);

    public final long startUs;
    public final long endUs;
    public final String label;

    public RangeLabel(long startUs, long endUs, String label) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RangeLabel)) {
            return false;
        }
        RangeLabel other = (RangeLabel) obj;
        return this.startUs == other.startUs && this.endUs == other.endUs && Objects.equals(this.label, other.label);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, so equal spans always land in the
        // same hash bucket.
        return Objects.hash(this.startUs, this.endUs, this.label);
    }
}
