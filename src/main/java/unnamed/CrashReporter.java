package unnamed;

/**
 * The default handler of uncaught exceptions: the crash goes into the diagnostics log first, then
 * to the handler that was installed before (the platform's, which ends the process).
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            DebugLog.logError("app.crash", thread.getName(), error);
        } catch (Throwable ignored) {
            // The crash must still reach the previous handler when logging fails.
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
