package unnamed;

/**
 * A link in a chain of allocations released together; the chain ends at a null next or at a
 * node without an allocation.
 */
public interface AllocationNode {
    Allocation getAllocation();

    AllocationNode getNext();
}
