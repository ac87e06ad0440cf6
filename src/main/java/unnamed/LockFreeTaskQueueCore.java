/*
 * A producer first reserves a slot by advancing tail with a compare-and-swap on the state word and
 * only then writes its task, so a slot between head and tail can still read null. Freezing stops
 * both adds and removes: the successor keeps each live task at its logical index, and a slot
 * reserved but not yet written becomes a Placeholder that the late producer fills. The successor
 * is published once through next, so every thread leaving a frozen segment reaches the same one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * One segment of LockFreeTaskQueue's lock-free task queue: a ring of capacity slots whose head and tail indices
 * (30 bits each), a frozen bit and a closed bit share one long, the state at offset g. a adds a
 * task (0 added, 1 frozen: move on to the next segment, 2 closed); d removes the first task (null
 * when empty, e when frozen); b closes the segment; c freezes it and gives the next, twice as
 * large segment, holding a copy of what is still queued.
 */
public final class LockFreeTaskQueueCore {
    public static final long g;
    /**
     * Sentinel compared by identity; d returns it only when this segment is frozen.
     */
    public static final Joiner e = new Joiner("REMOVE_FROZEN", (byte) 5);

    /**
     * Bits 0 to 29 hold head, 30 to 59 tail, 60 frozen and 61 closed; both indices count modulo
     * 2^30, and mask is applied only to pick a slot.
     */
    private static final int MAX_CAPACITY_MASK = (1 << 30) - 1;
    private static final long HEAD_MASK = MAX_CAPACITY_MASK;
    private static final long TAIL_MASK = (long) MAX_CAPACITY_MASK << 30;
    private static final long FROZEN_MASK = 1L << 60;
    private static final long CLOSED_MASK = 1L << 61;
    private static final int MIN_ADD_SPIN_CAPACITY = 1024;

    static {
        try {
            g = UnsafeAccess.unsafe.objectFieldOffset(LockFreeTaskQueueCore.class.getDeclaredField("_state$volatile"));
        } catch (NoSuchFieldException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    private final int capacity;
    private final boolean singleConsumer;
    private final int mask;
    private final AtomicReferenceArray<Object> array;
    private final AtomicReference<LockFreeTaskQueueCore> next = new AtomicReference<>();
    private volatile long _state$volatile;

    public LockFreeTaskQueueCore(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        this.mask = capacity - 1;
        this.array = new AtomicReferenceArray<>(capacity);
        // Capacity must be a power of two no larger than 2^30: 8 gives mask 7 and 8 & 7 = 0, while
        // 12 gives 12 & 11 = 8 and fails.
        if (this.mask > MAX_CAPACITY_MASK || (capacity & this.mask) != 0) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /** Marks a slot copied to the next segment before its task was written. */
    private static final class Placeholder {
        final int index;

        Placeholder(int index) {
            this.index = index;
        }
    }

    private boolean casState(long expected, long update) {
        return UnsafeAccess.unsafe.compareAndSwapLong(this, g, expected, update);
    }

    private static int head(long state) {
        return (int) (state & HEAD_MASK);
    }

    private static int tail(long state) {
        return (int) ((state & TAIL_MASK) >> 30);
    }

    public int a(Object task) {
        while (true) {
            long state = this._state$volatile;
            if ((state & (FROZEN_MASK | CLOSED_MASK)) != 0L) {
                return (state & CLOSED_MASK) != 0L ? 2 : 1;
            }
            int head = head(state);
            int tail = tail(state);
            int mask = this.mask;
            // Two slots always stay free: with capacity 8 and head 0, an add at tail 6 finds (6 +
            // 2) & 7 = 0 and moves on, so a segment holds at most six tasks.
            if (((tail + 2) & mask) == (head & mask)) {
                return 1;
            }
            // A non-null slot at tail means a consumer has advanced head past it but has not yet
            // cleared it.
            if (!this.singleConsumer && this.array.get(tail & mask) != null) {
                if (this.capacity < MIN_ADD_SPIN_CAPACITY || ((tail - head) & MAX_CAPACITY_MASK) > this.capacity >> 1) {
                    return 1;
                }
                continue;
            }
            int newTail = (tail + 1) & MAX_CAPACITY_MASK;
            if (casState(state, (state & ~TAIL_MASK) | ((long) newTail << 30))) {
                this.array.set(tail & mask, task);
                // A freeze that raced with this add copied a placeholder: put the task there too.
                LockFreeTaskQueueCore current = this;
                // Each pass takes the successor and fills the placeholder there, repeating while
                // that segment is frozen too; the loop ends once a segment holds no placeholder
                // for this index.
                while ((current._state$volatile & FROZEN_MASK) != 0L) {
                    current = current.c().fillPlaceholder(tail, task);
                    if (current == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    private LockFreeTaskQueueCore fillPlaceholder(int index, Object task) {
        Object old = this.array.get(index & this.mask);
        if (old instanceof Placeholder && ((Placeholder) old).index == index) {
            this.array.set(index & this.mask, task);
            return this;
        }
        return null;
    }

    public boolean b() {
        while (true) {
            long state = this._state$volatile;
            // A frozen segment cannot be closed; returning false sends the caller on to the
            // successor.
            if ((state & CLOSED_MASK) != 0L) {
                return true;
            }
            if ((state & FROZEN_MASK) != 0L) {
                return false;
            }
            if (casState(state, state | CLOSED_MASK)) {
                return true;
            }
        }
    }

    public LockFreeTaskQueueCore c() {
        long state;
        while (true) {
            state = this._state$volatile;
            // Only the first thread sets the frozen bit; later callers see it already set and go
            // straight to building or reading the successor.
            if ((state & FROZEN_MASK) != 0L || casState(state, state | FROZEN_MASK)) {
                break;
            }
        }
        state |= FROZEN_MASK;
        while (true) {
            LockFreeTaskQueueCore existing = this.next.get();
            if (existing != null) {
                return existing;
            }
            // Racing threads may each build a copy, but only the first compareAndSet publishes;
            // the other copies are dropped, and every caller returns the published one.
            this.next.compareAndSet(null, copy(state));
        }
    }

    private LockFreeTaskQueueCore copy(long state) {
        LockFreeTaskQueueCore copy = new LockFreeTaskQueueCore(this.capacity * 2, this.singleConsumer);
        int head = head(state);
        int tail = tail(state);
        // Indices keep their logical values: capacity 8 with head 6 and tail 10 reads old slots 6,
        // 7, 0 and 1 and writes slots 6 to 9 of the new 16.
        for (int index = head; (index & this.mask) != (tail & this.mask); index++) {
            Object value = this.array.get(index & this.mask);
            copy.array.set(index & copy.mask, value != null ? value : new Placeholder(index));
        }
        // Head, tail and any closed bit carry over; only the frozen bit is cleared.
        copy._state$volatile = state & ~FROZEN_MASK;
        return copy;
    }

    public Object d() {
        while (true) {
            long state = this._state$volatile;
            if ((state & FROZEN_MASK) != 0L) {
                return e;
            }
            int head = head(state);
            int tail = tail(state);
            if ((tail & this.mask) == (head & this.mask)) {
                return null;
            }
            Object element = this.array.get(head & this.mask);
            if (element == null) {
                if (this.singleConsumer) {
                    return null;
                }
                continue;
            }
            // Its producer is still finishing in the frozen segment, so the task cannot be read
            // yet.
            if (element instanceof Placeholder) {
                return null;
            }
            int newHead = (head + 1) & MAX_CAPACITY_MASK;
            if (casState(state, (state & ~HEAD_MASK) | newHead)) {
                // Cleared only after head moves; until then a concurrent add may find this slot
                // still occupied at tail.
                this.array.set(head & this.mask, null);
                return element;
            }
            if (!this.singleConsumer) {
                continue;
            }
            // The single consumer lost only to a freeze: finish the removal where the queue moved.
            LockFreeTaskQueueCore current = this;
            // The task is already taken; each pass returns the successor while segments are
            // frozen, and null once head has advanced in an unfrozen one.
            while ((current = current.removeSlowPath(head, newHead)) != null) {
            }
            return element;
        }
    }

    private LockFreeTaskQueueCore removeSlowPath(int oldHead, int newHead) {
        while (true) {
            long state = this._state$volatile;
            if ((state & FROZEN_MASK) != 0L) {
                // The successor holds the slot at the same logical index, so the same oldHead and
                // newHead apply there.
                return c();
            }
            if (casState(state, (state & ~HEAD_MASK) | newHead)) {
                this.array.set(oldHead & this.mask, null);
                return null;
            }
        }
    }
}
