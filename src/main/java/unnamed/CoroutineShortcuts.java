package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * Short forms of the coroutine builders (withContext, launch, async with their defaults) and of
 * the dimension helpers, for the hand-written coroutine bodies.
 */
public final class CoroutineShortcuts {
    private CoroutineShortcuts() {
    }

    /** Runs block in context from the suspended caller continuation; COROUTINE_SUSPENDED until it is done. */
    public static Object F(Object context, Object block, Object continuation) {
        return AppHelpers.runWithContext((Cancellation) context, (kotlin.jvm.functions.Function2) block, (CallContinuation) continuation);
    }

    /** Launches block in scope; defaultCode bit 1 means the default context, bit 2 the default start. */
    public static LoggingErrorHandler s(ResultProvider scope, Cancellation context, StartMode start, kotlin.jvm.functions.Function2 block, int defaultCode) {
        return AppHelpers.startAsyncDefault(scope, context, start, block, defaultCode);
    }

    /** Starts block in scope for a result; defaultCode as for s. */
    public static AsyncJob b(ResultProvider scope, Cancellation context, kotlin.jvm.functions.Function2 block, int defaultCode) {
        return AppHelpers.asyncCoroutine(scope, context, block, defaultCode);
    }

    public static int dpToPx(Context context, int dp) {
        return AppHelpers.dpToPx(context, dp);
    }

    public static int x(Context context, int dp) {
        return AppHelpers.dpToPx(context, dp);
    }

    /** Rounds to the nearest int, halves up; NaN is refused. */
    public static int A(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** An option button with title, marked when selected, that runs onClick. */
    public static TextView C(Context context, String title, boolean selected, Task onClick) {
        return AppHelpers.createActionButton(context, title, selected, onClick);
    }
}
