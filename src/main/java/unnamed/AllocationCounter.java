package unnamed;

/**
 * How many allocations one owner holds at the moment.
 */
public final class AllocationCounter {
    public int count;

    public synchronized void increment() {
        this.count++;
    }
}
