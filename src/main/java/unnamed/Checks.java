package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;

/**
 * Precondition checks of the player code, its warning log, and the theme colours of the audio
 * screens (read from MediaUtils, which holds the current theme).
 */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** A value that the state needs: fails when it is missing. */
    public static Object checkState(Object value) {
        if (value == null) {
            throw new IllegalStateException();
        }
        return value;
    }

    public static void checkGuard(boolean expression) {
        checkState(expression);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static Object checkNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarningWithThrowable(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static int getAccentColor() {
        return MediaUtils.Companion.accentColor();
    }

    /** Text drawn on the accent colour. */
    public static int getOnAccentColor() {
        return MediaUtils.Companion.backgroundColor();
    }

    public static int getTextColor() {
        return MediaUtils.Companion.primaryTextColor();
    }

    public static int getSecondaryTextColor() {
        return MediaUtils.Companion.secondaryTextColor();
    }

    /** A scope over context for a service; a job is added when context holds none, so it can be cancelled. */
    public static PageHost createScope(Cancellation context) {
        return new PageHost(context.get(DrawableFactory.jobKey) != null ? context : context.plus(new ChainTail(null)));
    }

    /** Cancels the job of scope and so every coroutine started in it. */
    public static void cancelScope(ResultProvider scope) {
        MediaUtils.Companion.cancelScope(scope);
    }

    public static GradientDrawable createRoundedBackground(int radius, int color) {
        return MediaUtils.Companion.createRoundedDrawable((float) radius, color);
    }
}
