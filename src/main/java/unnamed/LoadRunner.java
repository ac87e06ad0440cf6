/*
 * start, or a delayed MSG_START, hands the load to the loader's executor, where run calls
 * loadable.load. The outcome comes back as a message on this handler's looper, and handleMessage
 * reports it to the callback and decides whether to retry. While the load is current, the loader's
 * secondary points at this runner.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.IOException;

/**
 * One load of a loader (ConfigStore kind 1): runs the loadable on the loader's executor and
 * reports to the callback on the thread that started it. A failed load is retried as the
 * callback decides, after (errorCount - 1) seconds, at most 5; an error becomes visible through
 * maybeThrowError only after minRetryCount retries.
 */
public final class LoadRunner extends Handler implements Runnable {
    private static final int MSG_START = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_IO_EXCEPTION = 3;
    private static final int MSG_FATAL_ERROR = 4;

    /**
     * canceled and executorThread are read and written under this object's lock, so cancel and run
     * agree on whether the load starts and which thread to interrupt.
     */
    public final ConfigStore loader;
    public final Loadable loadable;
    public final int minRetryCount;
    public final long startTimeMs;
    public LoadCallback callback;
    public IOException currentError;
    public int errorCount;
    public Thread executorThread;
    public boolean canceled;
    public volatile boolean released;

    public LoadRunner(ConfigStore loader, Looper looper, Loadable loadable, LoadCallback callback, int minRetryCount, long startTimeMs) {
        super(looper);
        this.loader = loader;
        this.loadable = loadable;
        this.callback = callback;
        this.minRetryCount = minRetryCount;
        this.startTimeMs = startTimeMs;
    }

    public final void start() {
        start(0L);
    }

    /**
     * Marks this runner as the loader's current load before anything runs; a delay goes through
     * MSG_START on this handler.
     */
    public final void start(long delayMs) {
        this.loader.secondary = this;
        if (delayMs > 0) {
            sendEmptyMessageDelayed(MSG_START, delayMs);
        } else {
            execute();
        }
    }

    /**
     * Stops the load. A released loader hears of the cancel at once; otherwise it hears of it
     * on the loader's thread when the load has stopped.
     */
    public final void cancel(boolean released) {
        this.released = released;
        this.currentError = null;
        // A load still waiting for its delayed start never reached the executor, so removing the
        // message is enough; if not released, the callback still hears of the cancel through
        // MSG_FINISH.
        if (hasMessages(MSG_START)) {
            this.canceled = true;
            removeMessages(MSG_START);
            if (!released) {
                sendEmptyMessage(MSG_FINISH);
            }
        } else {
            // The load may be running: the lock stops run from starting it after this point, and
            // the interrupt reaches a blocked load.
            synchronized (this) {
                this.canceled = true;
                this.loadable.cancelLoad();
                Thread thread = this.executorThread;
                if (thread != null) {
                    thread.interrupt();
                }
            }
        }
        // Once released is set, handleMessage drops every message, so the callback must be told
        // here.
        if (released) {
            finish();
            long now = SystemClock.elapsedRealtime();
            this.callback.onLoadCanceled(this.loadable, now, now - this.startTimeMs, true);
            this.callback = null;
        }
    }

    @Override
    public final void run() {
        try {
            boolean shouldLoad;
            synchronized (this) {
                shouldLoad = !this.canceled;
                this.executorThread = Thread.currentThread();
            }
            // When cancel came first, load is skipped but MSG_FINISH still goes out, so
            // handleMessage reports a cancel.
            if (shouldLoad) {
                this.loadable.load();
            }
            synchronized (this) {
                this.executorThread = null;
                // An interrupt meant for this load must not reach the next task of the thread.
                Thread.interrupted();
            }
            if (!this.released) {
                sendEmptyMessage(MSG_FINISH);
            }
        } catch (IOException e) {
            if (!this.released) {
                obtainMessage(MSG_IO_EXCEPTION, e).sendToTarget();
            }
        } catch (Exception e) {
            if (!this.released) {
                obtainMessage(MSG_IO_EXCEPTION, new IOException("Unexpected " + e.getClass().getSimpleName() + ": " + e.getMessage(), e)).sendToTarget();
            }
        } catch (Error e) {
            // The Error goes to the looper thread, where handleMessage rethrows it, and is also
            // rethrown on the executor.
            if (!this.released) {
                obtainMessage(MSG_FATAL_ERROR, e).sendToTarget();
            }
            throw e;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.released) {
            return;
        }
        if (msg.what == MSG_START) {
            execute();
            return;
        }
        if (msg.what == MSG_FATAL_ERROR) {
            throw (Error) msg.obj;
        }
        // Each outcome ends this attempt, so the loader's current load is cleared even when a
        // retry follows; start sets it again.
        finish();
        long now = SystemClock.elapsedRealtime();
        long duration = now - this.startTimeMs;
        LoadCallback callback = this.callback;
        if (this.canceled) {
            callback.onLoadCanceled(this.loadable, now, duration, false);
            return;
        }
        if (msg.what == MSG_FINISH) {
            try {
                callback.onLoadCompleted(this.loadable, now, duration);
            } catch (RuntimeException e) {
                // An exception from the callback is kept as the loader's error instead of escaping
                // the handler.
                this.loader.tertiary = new IOException("Unexpected " + e.getClass().getSimpleName() + ": " + e.getMessage(), e);
            }
            return;
        }
        this.currentError = (IOException) msg.obj;
        this.errorCount++;
        LoadErrorDecision action = (LoadErrorDecision) callback.onLoadError(this.loadable, now, duration, this.currentError, this.errorCount);
        if (action.type == 3) {
            this.loader.tertiary = this.currentError;
        } else if (action.type != 2) {
            if (action.type == 1) {
                this.errorCount = 1;
            }
            // With the default delay, the first error retries after 0 ms, the third after 2000 ms,
            // and the sixth and later after 5000 ms; type 1 resets the count to 1, so the wait
            // drops back to 0.
            start(action.retryDelayMs != -9223372036854775807L ? action.retryDelayMs : Math.min((this.errorCount - 1) * 1000L, 5000L));
        }
    }

    private void execute() {
        this.currentError = null;
        ((ReleasableExecutor) this.loader.primary).execute(this);
    }

    private void finish() {
        this.loader.secondary = null;
    }
}
