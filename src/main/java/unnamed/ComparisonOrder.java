/*
 * Maps a comparison result's sign to a shared chain constant: negative gives LESS, positive
 * GREATER, zero ACTIVE.
 */
package unnamed;

public final class ComparisonOrder extends ComparisonChain {
    public static ComparisonChain fromSign(int i) {
        if (i < 0) {
            return ComparisonChain.LESS;
        }
        if (i > 0) {
            return ComparisonChain.GREATER;
        }
        return ComparisonChain.ACTIVE;
    }
}
