package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A timeout watched by a background thread: enter() schedules it timeoutNanos from now, exit()
 * unschedules it and tells whether it fired meanwhile. When it fires, the watchdog thread calls
 * sendPing() (a subclass reacts there, for example by cancelling the stream it guards).
 *
 * The scheduled timeouts form a list ordered by timeoutAt behind the sentinel head; the watchdog
 * takes them with AppHelpers.takeDelayed() under lock, and ends after idleTimeoutMillis without any.
 */
public class TimeoutTask extends Timeout {
    public static final long idleTimeoutMillis = 60000L;
    public static final long idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis);
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static final TimeoutTask head = new TimeoutTask();
    private static boolean watchdogRunning;

    /** The next scheduled timeout, or null. */
    public TimeoutTask next;
    /** System.nanoTime() at which this timeout fires. */
    public long timeoutAt;
    private boolean inQueue;

    /** Schedules this timeout: timeoutNanos from now, or the deadline when that comes sooner; neither set means never. */
    public final void enter() {
        long timeout = this.timeoutNanos;
        boolean deadline = this.hasDeadline;
        if (timeout == 0L && !deadline) {
            return;
        }
        lock.lock();
        try {
            if (this.inQueue) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }
            this.inQueue = true;
            if (!watchdogRunning) {
                watchdogRunning = true;
                new Watchdog().start();
            }
            long now = System.nanoTime();
            if (timeout != 0L && deadline) {
                this.timeoutAt = now + Math.min(timeout, this.deadlineNanoTime - now);
            } else if (timeout != 0L) {
                this.timeoutAt = now + timeout;
            } else {
                this.timeoutAt = this.deadlineNanoTime;
            }
            TimeoutTask prev = head;
            while (prev.next != null && prev.next.timeoutAt - this.timeoutAt <= 0L) {
                prev = prev.next;
            }
            this.next = prev.next;
            prev.next = this;
            if (prev == head) {
                // This is the new earliest timeout: the watchdog must wait less than it does now.
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    /** Unschedules this timeout; true when it had already fired. */
    public final boolean exit() {
        lock.lock();
        try {
            if (!this.inQueue) {
                return false;
            }
            this.inQueue = false;
            for (TimeoutTask prev = head; prev.next != null; prev = prev.next) {
                if (prev.next == this) {
                    prev.next = this.next;
                    this.next = null;
                    return false;
                }
            }
            // No longer in the list: the watchdog took it, so it timed out.
            return true;
        } finally {
            lock.unlock();
        }
    }

    public final boolean isTimedOut() {
        return exit();
    }

    /** Called on the watchdog thread once this timeout has passed; the base does nothing. */
    public void sendPing() {
    }

    /** Fires the timeouts that are due, one at a time, outside the lock. */
    static final class Watchdog extends Thread {
        Watchdog() {
            super("Okio Watchdog");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                TimeoutTask timedOut;
                lock.lock();
                try {
                    timedOut = AppHelpers.takeDelayed();
                    if (timedOut == head) {
                        watchdogRunning = false;
                        return;
                    }
                } catch (InterruptedException ignored) {
                    continue;
                } finally {
                    lock.unlock();
                }
                if (timedOut != null) {
                    timedOut.sendPing();
                }
            }
        }
    }
}
