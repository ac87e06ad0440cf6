package unnamed;

import android.app.Service;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

/** General helpers of the player engine: time units, binary searches, handlers and services. */
public final class EngineUtil {
    /** Device description; bundle classes read it first so this class is set up before them. */
    public static final String a = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private EngineUtil() {
    }

    /** Index of the last element at or below value in the LongArray list, kept within bounds. */
    public static int c(GrowableLongArray list, long value) {
        int low = 0;
        int high = list.k - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (list.g(mid) < value) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        // low is the first index whose value is >= value; an exact match counts as the floor.
        int index = low < list.k && list.g(low) == value ? low : low - 1;
        return Math.max(0, index);
    }

    /**
     * Floor search in a sorted int array. With equal elements the first of them is used; inclusive
     * lets an exact match count as the floor, and stayInBounds turns -1 into 0.
     */
    public static int e(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /** Floor search in a sorted long array, kept within bounds; see e. */
    public static int f(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }

    /** Box type as its four characters, e.g. 0x6d6f6f76 gives "moov". */
    public static String f0(int type) {
        return "" + (char) ((type >> 24) & 255) + (char) ((type >> 16) & 255) + (char) ((type >> 8) & 255) + (char) (type & 255);
    }

    /** Microseconds to milliseconds; the unset and end-of-source markers pass unchanged. */
    public static long h0(long timeUs) {
        if (timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE) {
            return timeUs;
        }
        return timeUs / 1000;
    }

    public static long j(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /** A handler on the current thread's looper, or the main looper on a thread without one. */
    public static Handler o(Handler.Callback callback) {
        return new Handler(x(), callback);
    }

    /** Runs at once on the handler's own thread, otherwise posts; false if the post failed. */
    public static boolean V(Handler handler, Runnable runnable) {
        if (!handler.getLooper().getThread().isAlive()) {
            return false;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    public static Looper x() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    /** value * multiplier / divisor without overflowing the intermediate product. */
    public static long Z(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        if (value == 0 || multiplier == 0) {
            return 0;
        }
        if (roundingMode == RoundingMode.DOWN) {
            long high = Math.multiplyHigh(value, multiplier);
            long low = value * multiplier;
            // The product fits in a long when the high word is only the low word's sign.
            if ((high == 0 && low >= 0) || (high == -1 && low < 0)) {
                return low / divisor;
            }
        }
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier)).divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }

    /** Leaves the foreground; removeNotification also takes its notification away. */
    public static void e0(Service service, boolean removeNotification) {
        if (Build.VERSION.SDK_INT >= 24) {
            service.stopForeground(removeNotification ? Service.STOP_FOREGROUND_REMOVE : Service.STOP_FOREGROUND_DETACH);
        } else {
            service.stopForeground(removeNotification);
        }
    }
}
