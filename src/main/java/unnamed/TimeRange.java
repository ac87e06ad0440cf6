/*
 * Mutable start and end pair; the no-argument constructor sets both to the same fixed constant.
 */
package unnamed;

public final class TimeRange {

    public long startUs;
    public long endUs;
    public TimeRange() {
        startUs = -9223372036854775807L;
        endUs = -9223372036854775807L;
    }

    public TimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
