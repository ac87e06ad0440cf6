/*
 * Wraps one comparison step: each compare method converts an Integer, Comparator or Boolean result
 * into a chain value through ComparisonOrder.fromSign, while result yields 0 at this level.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparisonChain {
    /**
     * ACTIVE is a ComparisonOrder, while LESS and GREATER are inactive chains built with -1 and 1.
     */
    public static final ComparisonChain ACTIVE = new ComparisonOrder();
    public static final InactiveComparisonChain LESS = new InactiveComparisonChain(-1);
    public static final InactiveComparisonChain GREATER = new InactiveComparisonChain(1);

    public ComparisonChain compare(int left, int right) {
        return ComparisonOrder.fromSign(Integer.compare(left, right));
    }

    public ComparisonChain compare(Object left, Object right, Comparator comparator) {
        return ComparisonOrder.fromSign(comparator.compare(left, right));
    }

    // true sorts before false.
    public ComparisonChain compareTrueFirst(boolean left, boolean right) {
        // Swapping the arguments makes a true left and a false right give a negative sign.
        return ComparisonOrder.fromSign(Boolean.compare(right, left));
    }

    // false sorts before true.
    public ComparisonChain compareFalseFirst(boolean left, boolean right) {
        return ComparisonOrder.fromSign(Boolean.compare(left, right));
    }

    public int result() {
        return 0;
    }
}
