/*
 * Holds a worker plus two handlers, one on the looper passed in and one on the main looper, and
 * routes requests between them. A request with both flags true posts a single runnable to the work
 * handler. Any other combination posts a toggle to the work handler and, one second later, a task
 * on the main thread; the two share an AtomicBoolean that starts true. setActive records a changed
 * flag and, while pending is set, re-schedules with immediate true. kind picks the worker's
 * construction code and which of the two schedule methods setActive uses.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionDebouncer {

    /**
     * Only 1 changes the worker built by the constructor, and only 0 sends setActive to schedule
     * instead of scheduleDelayed.
     */
    public final byte kind;
    public final Object worker;
    public final Handler2 workHandler;
    public final Handler2 uiHandler;
    /**
     * Read by setActive, which re-schedules only while this is true.
     */
    public boolean pending;
    public boolean active;

    public ActionDebouncer(Context context, Looper looper, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                this.worker = new BitrateLimiter(context.getApplicationContext(), (byte) 21);
                // The work handler runs on the looper passed in, so work posted to it runs on that
                // thread rather than the main thread.
                Handler work = new Handler(looper, null);
                this.workHandler = new Handler2(work);
                Looper mainLooper = Looper.getMainLooper();
                Handler ui = new Handler(mainLooper, null);
                this.uiHandler = new Handler2(ui);
                break;
            }
            default: {
                this.worker = new BitrateLimiter(context.getApplicationContext(), (byte) 18);
                Handler work = new Handler(looper, null);
                this.workHandler = new Handler2(work);
                Looper mainLooper = Looper.getMainLooper();
                Handler ui = new Handler(mainLooper, null);
                this.uiHandler = new Handler2(ui);
                break;
            }
        }
    }

    public void schedule(boolean immediate, boolean enabled) {
        Handler2 work = workHandler;
        // Both true: a single runnable on the work handler and no delayed main-thread task.
        if (immediate && enabled) {
            work.post(new ScheduleRunnable(this, immediate, enabled, (byte) 0));
        } else {
            // The delayed main-thread task and the work-thread toggle get the same flag, so the
            // two runnables see one value across threads.
            AtomicBoolean atomicActive = new AtomicBoolean(true);
            Handler ui = uiHandler.handler;
            // Runs on the main looper 1000 ms after this call, independently of when the work
            // handler runs the toggle.
            ui.postDelayed(new BackgroundTask(this, atomicActive, (byte) 14), 1000L);
            work.post(new PendingToggle(this, atomicActive, immediate, enabled, (byte) 0));
        }
    }

    /**
     * Same flow as schedule; only the codes handed to the runnables differ (1 instead of 0, 17
     * instead of 14).
     */
    public void scheduleDelayed(boolean immediate, boolean enabled) {
        Handler2 work = workHandler;
        if (immediate && enabled) {
            work.post(new ScheduleRunnable(this, immediate, enabled, (byte) 1));
        } else {
            AtomicBoolean atomicActive = new AtomicBoolean(true);
            Handler ui = uiHandler.handler;
            ui.postDelayed(new BackgroundTask(this, atomicActive, (byte) 17), 1000L);
            work.post(new PendingToggle(this, atomicActive, immediate, enabled, (byte) 1));
        }
    }

    public void setActive(boolean value) {
        switch (kind) {
            case 0: {
                // Setting the current value again does nothing, so repeating a value schedules at
                // most once.
                if (active != value) {
                    active = value;
                    if (pending) {
                        // immediate is always true here, so a true value takes the single-runnable
                        // path and a false value takes the delayed path.
                        schedule(true, value);
                    }
                }
                break;
            }
            default: {
                if (active != value) {
                    active = value;
                    if (pending) {
                        scheduleDelayed(true, value);
                    }
                }
                break;
            }
        }
    }
}
