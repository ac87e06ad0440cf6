package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A segment of the lock-free linked list that semaphores keep their waiters in: segmentSize()
 * slots, an id that grows along the list, and a count of the slots already cleaned together with
 * the number of pointers that still reference the segment. A segment whose slots are all cleaned
 * and that nothing points at is unlinked, so the list does not keep dead waiters.
 */
public abstract class Segment3 {
    private static final int SHIFT = 16;
    private static final int POINTERS_INC = 1 << SHIFT;

    public final long id;
    public final AtomicReference<Segment3> prev;
    public final AtomicReference<Segment3> next = new AtomicReference<>();
    public final AtomicInteger cleanedAndPointers;

    public Segment3(long id, Segment3 prev, int pointers) {
        this.id = id;
        this.prev = new AtomicReference<>(prev);
        this.cleanedAndPointers = new AtomicInteger(pointers << SHIFT);
    }

    public abstract int segmentSize();

    /** The waiter in slot index was cancelled; the segment marks the slot and cleans it. */
    public abstract void markSlot(int index, Cancellation cancellationHandler);

    public boolean isRemoved() {
        return cleanedAndPointers.get() == segmentSize() && next.get() != null;
    }

    /** Takes a pointer to the segment, unless it is already removed. */
    public boolean tryIncPointers() {
        while (true) {
            int value = cleanedAndPointers.get();
            if (value == segmentSize() && next.get() != null) {
                return false;
            }
            if (cleanedAndPointers.compareAndSet(value, value + POINTERS_INC)) {
                return true;
            }
        }
    }

    /** Drops a pointer; returns whether the segment should now be removed. */
    public boolean decPointers() {
        return cleanedAndPointers.addAndGet(-POINTERS_INC) == segmentSize() && next.get() != null;
    }

    /** Counts a cleaned slot; the last one to be cleaned unlinks the segment. */
    public void onSlotMarked() {
        if (cleanedAndPointers.incrementAndGet() == segmentSize()) {
            remove();
        }
    }

    /** Unlinks this segment: its neighbours are joined past it. The tail is never removed. */
    public void remove() {
        while (true) {
            Segment3 right = next.get();
            if (right == null) {
                return;
            }
            Segment3 left = prev.get();
            while (left != null && left.isRemoved()) {
                left = left.prev.get();
            }
            while (right.isRemoved() && right.next.get() != null) {
                right = right.next.get();
            }
            Segment3 rightPrev = right.prev.get();
            right.prev.compareAndSet(rightPrev, rightPrev == null ? null : left);
            if (left != null) {
                left.next.set(right);
            }
            if (right.isRemoved() && right.next.get() != null) {
                continue;
            }
            if (left != null && left.isRemoved()) {
                continue;
            }
            return;
        }
    }
}
