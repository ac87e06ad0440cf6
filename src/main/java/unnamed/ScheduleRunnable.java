/*
 * Packs two flags and a kind byte into a Runnable so a later call on an ActionDebouncer's worker
 * can be queued; the worker is read from the owner when run executes, not when the task is built.
 */
package unnamed;

/** Applies both lock flags on the work thread: kind 0 applyNow, any other kind applyPending. */
public final class ScheduleRunnable implements Runnable {
    public final byte kind;
    public final ActionDebouncer owner;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public ScheduleRunnable(ActionDebouncer owner, boolean firstFlag, boolean secondFlag, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void run() {
        // Throws ClassCastException if the owner's worker is not a BitrateLimiter at run time.
        BitrateLimiter limiter = (BitrateLimiter) owner.worker;
        switch (kind) {
            case 0:
                limiter.applyNow(firstFlag, secondFlag);
                return;
            default:
                limiter.applyPending(firstFlag, secondFlag);
                return;
        }
    }
}
