/*
 * Holds one fixed-size block of 16 atomic waiter slots in a chain of segments linked through
 * Segment3. Cancelling a waiter puts the shared CANCELLED marker in its slot and then tells the
 * base class.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment3 {
  // Waiters per segment, and the marker that a cancelled waiter's slot holds.
  public static final int SEGMENT_SIZE = 16;
  public static final Joiner CANCELLED = new Joiner("CANCELLED", (byte) 5);

  public final AtomicReferenceArray slots;

  public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
    super(id, prev, pointers);
    this.slots = new AtomicReferenceArray(SEGMENT_SIZE);
  }

  @Override
  public final int segmentSize() {
    return SEGMENT_SIZE;
  }

  @Override
  public final void markSlot(int index, Cancellation cancellationHandler) {
    // The cancellation handler is ignored. The slot is set before onSlotMarked runs, so the base
    // class already sees the marker.
    Joiner marker = CANCELLED;
    this.slots.set(index, marker);
    this.onSlotMarked();
  }

  @Override
  public final String toString() {
    return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
  }
}
