package unnamed;

/**
 * The encryption settings of a track's samples. valid is false for an entry that does not apply.
 * size is the per-sample initialization vector size read from the stream, or 0 when every sample
 * uses the constant vector in bytes.
 */
public final class FrameRange {
    public final boolean valid;
    public final int size;
    public final byte[] bytes;

    public FrameRange(boolean valid, int size, byte[] bytes) {
        // A per-sample size and a constant vector exclude each other.
        ControlUtils.checkGuard(size == 0 ^ bytes == null);
        this.valid = valid;
        this.size = size;
        this.bytes = bytes;
    }
}
