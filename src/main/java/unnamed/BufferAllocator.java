package unnamed;

/**
 * Hands out the fixed-size byte blocks that loaded media is buffered in. Blocks go back one at a
 * time or as a chain; trim lets go of memory held beyond the current need.
 */
public interface BufferAllocator {
    Allocation allocate();

    void release(Allocation allocation);

    /** Releases every allocation of the chain, up to the first node without one. */
    void releaseAll(AllocationNode chain);

    void trim();

    int individualAllocationLength();
}
