package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Facts about the device that logs and reports name, and the engine's small helpers: time units,
 * clamping, PCM encodings, channel masks and handlers.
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

    /** The log tag of these helpers; a is the engine's short name for it. */
    public static final String TAG = "Util";
    public static final String a = TAG;

    /** Microseconds of a time in milliseconds; the unset and end-of-source markers pass through. */
    public static long msToUs(long timeMs) {
        return timeMs == -9223372036854775807L || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    /** Milliseconds of a time in microseconds; the unset and end-of-source markers pass through. */
    public static long usToMs(long timeUs) {
        return timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Whether the encoding is linear PCM: 8, 16, 24 or 32 bit integers, in either byte order, or float. */
    public static boolean isPcm(int encoding) {
        return encoding == 3 || encoding == 2 || encoding == 268435456 || encoding == 21 || encoding == 1342177280
                || encoding == 22 || encoding == 1610612736 || encoding == 4;
    }

    /** The AudioFormat channel mask for a channel count; 0 (invalid) for counts without one. */
    public static int channelCount(int channelCount) {
        switch (channelCount) {
            case 1:
                return 4;
            case 2:
                return 12;
            case 3:
                return 28;
            case 4:
                return 204;
            case 5:
                return 220;
            case 6:
                return 252;
            case 7:
                return 1276;
            case 8:
                return 6396;
            case 10:
                return Build.VERSION.SDK_INT >= 32 ? 737532 : 0;
            case 12:
                return Build.VERSION.SDK_INT >= 32 ? 743676 : 0;
            default:
                return 0;
        }
    }

    public static Bundle nullToEmpty(Bundle bundle) {
        return bundle == null ? Bundle.EMPTY : bundle;
    }

    /** A handler on this thread's looper, or the main looper on a thread without one. */
    public static Handler createHandler(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }

    /** Runs the work at once on the handler's own thread, else posts it; false when the post fails. */
    public static boolean postOrRun(Handler handler, Runnable runnable) {
        if (!handler.getLooper().getThread().isAlive()) {
            return false;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    public static boolean runOnHandler(Handler handler, Runnable runnable) {
        return postOrRun(handler, runnable);
    }
}
