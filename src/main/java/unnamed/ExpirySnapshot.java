/*
 * Pairs a max-age setting with a generation number as a value type. resolveMaxAge maps a requested
 * age through the setting.
 */
package unnamed;

public final class ExpirySnapshot {
    public final int maxAgeSeconds;
    public final long generation;

    public ExpirySnapshot(int i, long j) {
        this.maxAgeSeconds = i;
        this.generation = j;
    }

    /**
     * The value counts only when it is positive, so 0.0 and negative values resolve to 0.0.
     */
    public static double resolveMaxAgeFor(ExpirySnapshot snapshot, double value) {
        return snapshot.resolveMaxAge(value, value > 0.0);
    }

    /**
     * Examples with value 12.5: maxAge 300 gives 300.0, -1 gives 12.5, -2 gives 9E15, and 0 gives
     * 0.0. NaN fails the Math.abs check and also gives 0.0.
     */
    public final double resolveMaxAge(double value, boolean enabled) {
        // Only finite, non-negative values are considered
        if (enabled && Math.abs(value) <= Double.MAX_VALUE && !(value < 0.0)) {
            int maxAge = this.maxAgeSeconds;
            if (maxAge != 0) {
                // -2 stands for an effectively unlimited age, other negatives pass the value through
                if (maxAge == -2) {
                    return 9E15;
                }
                if (maxAge < 0) {
                    return value;
                }
                return maxAge;
            }
        }
        return 0.0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExpirySnapshot)) {
            return false;
        }
        ExpirySnapshot that = (ExpirySnapshot) other;
        if (this.maxAgeSeconds != that.maxAgeSeconds) {
            return false;
        }
        return this.generation == that.generation;
    }

    @Override
    public final int hashCode() {
        // Combines maxAgeSeconds times 31 with the generation's high and low 32 bits XORed, the
        // same fold that Long.hashCode uses.
        int i = this.maxAgeSeconds * 31;
        long j = this.generation;
        return i + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        return "Snapshot(maxAgeSeconds=" + this.maxAgeSeconds + ", generation=" + this.generation + ")";
    }
}
