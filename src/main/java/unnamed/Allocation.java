package unnamed;

/**
 * One block of buffer memory: its bytes live in data from offset on, for the allocator's
 * individual allocation length.
 */
public final class Allocation {
    public final byte[] data;
    public final int offset;

    public Allocation(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}
