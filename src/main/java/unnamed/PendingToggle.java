/*
 * A Runnable that applies a pair of boolean settings to the BitrateLimiter worker of an
 * ActionDebouncer. It clears the shared pending flag, then calls applyNow when kind is 0 or
 * applyPending for any other kind.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PendingToggle implements Runnable {
    public final byte kind;
    public final Object owner;
    public final AtomicBoolean pending;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public PendingToggle(Object owner, AtomicBoolean pending, boolean firstFlag, boolean secondFlag, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.pending = pending;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean secondFlag = this.secondFlag;
        boolean firstFlag = this.firstFlag;
        AtomicBoolean pending = this.pending;
        // owner must be an ActionDebouncer, or run throws ClassCastException.
        ActionDebouncer owner = (ActionDebouncer) this.owner;
        switch (kind) {
            case 0:
                // Because pending is cleared before applying, any check of the flag made during
                // the worker call already sees false.
                pending.set(false);
                ((BitrateLimiter) owner.worker).applyNow(firstFlag, secondFlag);
                return;
            default:
                pending.set(false);
                ((BitrateLimiter) owner.worker).applyPending(firstFlag, secondFlag);
                return;
        }
    }
}
