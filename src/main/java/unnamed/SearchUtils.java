package unnamed;

import java.util.Arrays;

/**
 * Binary searches over sorted arrays.
 */
public final class SearchUtils {
    private SearchUtils() {
    }

    /**
     * Index of the last element below value (or equal to it when inclusive). Among equal elements
     * the first one counts when inclusive. A value before every element gives 0, so the index is
     * always a valid one for a non-empty array.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            do {
                index--;
            } while (index >= 0 && array[index] == value);
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }
}
