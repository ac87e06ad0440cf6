/*
 * Matches a long against expectedValue, only when isPresent is true.
 */
package unnamed;

public final class LongMatcher {
    public long expectedValue;

    public boolean matches(long actualValue, boolean isPresent) {
        return isPresent && actualValue == this.expectedValue;
    }
}
