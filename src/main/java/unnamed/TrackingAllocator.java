package unnamed;

import java.util.HashMap;

/**
 * An allocator shared by several owners that counts what each owner holds, so a load control can
 * tell which player is using the buffer. Each owner allocates through its own ConfigStore view
 * (kind 11), which keeps the owner's counter in counters up to date.
 */
public final class TrackingAllocator {
    public final BufferAllocator delegate;
    /** Owner to its AllocationCounter. */
    public final HashMap counters = new HashMap();

    public TrackingAllocator(BufferAllocator delegate) {
        this.delegate = delegate;
    }
}
