package unnamed;

import kotlin.Unit;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A mutual-exclusion lock for coroutines: lock suspends the caller until the lock is free, and
 * unlock hands the lock to the longest waiter. owner is the holder's owner token (null when it has
 * none or the lock is free).
 */
public class Mutex {
    public static final AtomicReferenceFieldUpdater<Mutex, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(Mutex.class, Object.class, "owner");

    public volatile Object owner;
    private boolean locked;
    private final ArrayDeque<Object[]> waiters = new ArrayDeque<>();

    public Mutex() {
    }

    public Mutex(boolean locked) {
        this.locked = locked;
    }

    public final synchronized boolean isLocked() {
        return this.locked;
    }

    public final synchronized boolean tryLock(Object owner) {
        if (this.locked) {
            if (owner != null && owner == this.owner) {
                throw new IllegalStateException("This mutex is already locked by the specified owner: " + owner);
            }
            return false;
        }
        this.locked = true;
        this.owner = owner;
        return true;
    }

    /** Takes the lock, or suspends continuation until unlock hands it over. */
    public final Object lock(Object owner, kotlin.coroutines.Continuation continuation) {
        synchronized (this) {
            if (!tryLock(owner)) {
                this.waiters.addLast(new Object[]{owner, continuation});
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return Unit.INSTANCE;
    }

    public final void unlock(Object owner) {
        Object[] next;
        synchronized (this) {
            if (!this.locked) {
                throw new IllegalStateException("This mutex is not locked");
            }
            if (owner != null && this.owner != null && this.owner != owner) {
                throw new IllegalStateException("This mutex is locked by " + this.owner + ", but " + owner + " is expected");
            }
            next = this.waiters.pollFirst();
            if (next == null) {
                this.locked = false;
                this.owner = null;
                return;
            }
            this.owner = next[0];
        }
        ((kotlin.coroutines.Continuation) next[1]).resumeWith(kotlin.Unit.INSTANCE);
    }
}
