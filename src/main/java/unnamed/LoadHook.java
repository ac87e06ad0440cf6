package unnamed;

/**
 * Shared state of a load control. Kind 4 is the memory gate of MemoryAwareLoadControl: k is set
 * while the heap is low and cleared once enough of it is free again, so loading stops and resumes
 * with some distance between the two.
 */
public final class LoadHook {
    public final byte kind;
    public boolean k;

    public LoadHook(byte kind) {
        this.kind = kind;
    }
}
