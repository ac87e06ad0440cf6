package unnamed;

import java.util.Comparator;

/**
 * The base methods start a fresh chain from a single comparison. LESS and GREATER carry the fixed
 * results -1 and 1.
 */
public abstract class ComparisonChain {
    public static final ActiveComparisonChain ACTIVE = new ActiveComparisonChain();
    public static final InactiveComparisonChain LESS = new InactiveComparisonChain(-1);
    public static final InactiveComparisonChain GREATER = new InactiveComparisonChain(1);

    public ComparisonChain compare(int left, int right) {
        return ActiveComparisonChain.ofResult(Integer.compare(left, right));
    }

    public ComparisonChain compare(Object left, Object right, Comparator comparator) {
        return ActiveComparisonChain.ofResult(comparator.compare(left, right));
    }

    public ComparisonChain compareTrueFirst(boolean left, boolean right) {
        return ActiveComparisonChain.ofResult(Boolean.compare(left, right));
    }

    public ComparisonChain compareFalseFirst(boolean left, boolean right) {
        return ActiveComparisonChain.ofResult(Boolean.compare(right, left));
    }

    /**
     * With nothing compared yet, the result is 0, meaning equal.
     */
    public int result() {
        return 0;
    }
}
