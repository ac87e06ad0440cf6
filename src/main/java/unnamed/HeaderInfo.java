package unnamed;

/**
 * Defaults that a fragment's samples take when their own entries leave them out; index picks the
 * sample description.
 */
public final class HeaderInfo {
    public final int index;
    public final int duration;
    public final int size;
    public final int flags;

    public HeaderInfo(int index, int duration, int size, int flags) {
        this.index = index;
        this.duration = duration;
        this.size = size;
        this.flags = flags;
    }
}
