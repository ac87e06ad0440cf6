package unnamed;

import java.util.Arrays;

/**
 * The player's buffer allocator: hands out blocks of 64 KiB and keeps released ones for reuse.
 * a sets the target buffer size in bytes (lowering it trims at once) and f trims the kept blocks
 * down to what the target still needs.
 */
public final class PooledBufferAllocator implements BufferAllocator {
    public static final int INDIVIDUAL_ALLOCATION_SIZE = 65536;

    public int targetBufferSize;
    public int allocatedCount;
    public int availableCount;
    public Allocation[] availableAllocations = new Allocation[100];

    @Override
    public synchronized Allocation allocate() {
        this.allocatedCount++;
        if (this.availableCount > 0) {
            Allocation allocation = this.availableAllocations[--this.availableCount];
            this.availableAllocations[this.availableCount] = null;
            return allocation;
        }
        return new Allocation(new byte[INDIVIDUAL_ALLOCATION_SIZE], 0);
    }

    @Override
    public synchronized void release(Allocation allocation) {
        keep(allocation);
        this.allocatedCount--;
    }

    @Override
    public synchronized void releaseAll(AllocationNode chain) {
        for (AllocationNode node = chain; node != null && node.getAllocation() != null; node = node.getNext()) {
            keep(node.getAllocation());
            this.allocatedCount--;
        }
    }

    private void keep(Allocation allocation) {
        if (this.availableCount == this.availableAllocations.length) {
            this.availableAllocations = Arrays.copyOf(this.availableAllocations, this.availableAllocations.length * 2);
        }
        this.availableAllocations[this.availableCount++] = allocation;
    }

    /** Sets the target buffer size; a smaller target lets go of kept blocks at once. */
    public synchronized void a(int targetBufferSize) {
        boolean smaller = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (smaller) {
            trim();
        }
    }

    public void f() {
        trim();
    }

    @Override
    public synchronized void trim() {
        int targetCount = (this.targetBufferSize + INDIVIDUAL_ALLOCATION_SIZE - 1) / INDIVIDUAL_ALLOCATION_SIZE;
        int keepCount = Math.max(0, targetCount - this.allocatedCount);
        if (keepCount >= this.availableCount) {
            return;
        }
        Arrays.fill(this.availableAllocations, keepCount, this.availableCount, null);
        this.availableCount = keepCount;
    }

    @Override
    public int individualAllocationLength() {
        return INDIVIDUAL_ALLOCATION_SIZE;
    }
}
