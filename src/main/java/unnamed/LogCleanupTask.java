/*
 * Runnable that, for kind 0 only, deletes the log store's current file and previous.log while
 * holding the store's lock; other kinds do nothing.
 */
package unnamed;

import java.io.File;

public final class LogCleanupTask implements Runnable {
    public final byte kind;

    public LogCleanupTask(byte b) {
        this.kind = b;
    }

    private final void doNothing() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            default:
                return;
        }
        // Any throwable raised while deleting is caught and dropped, so cleanup failures never
        // reach the caller.
        try {
            AnalyticsLogger logger = DebugLog.logStore;
            if (logger != null) {
                synchronized (logger) {
                    logger.currentLogFile().delete();
                    new File(logger.directory, "previous.log").delete();
                }
            }
        } catch (Throwable th) {
        }
    }
}
