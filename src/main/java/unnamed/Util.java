package unnamed;

import android.os.Build;

/**
 * Facts about the device that logs and reports name.
 */
public final class Util {
    /**
     * Device, model, maker and SDK level, for example "generic, Pixel 7, Google, 34".
     */
    public static final String DEVICE_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private Util() {
    }

    /**
     * Index of the first element above value, or of the last element equal to it when inclusive;
     * -1 when every element is below value. The array must be sorted.
     */
    public static int b(long[] array, long value, boolean inclusive) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (++index < array.length && array[index] == value) {
            }
            if (inclusive) {
                index--;
            }
        }
        return index < array.length ? index : -1;
    }

    /**
     * Index of the first of the elements equal to value, or else of the last element below it; -1
     * when every element is above value, or 0 when stayInBounds. The array must be sorted.
     */
    public static int f(long[] array, long value, boolean stayInBounds) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
