package unnamed;

/**
 * What a probe found near the current position: type 0 the target itself at position, -1 a
 * timestamp after the target, -2 one before it, -3 nothing usable.
 */
public final class SeekResult {
    public final int type;
    public final long timestamp;
    public final long position;

    public SeekResult(int type, long timestamp, long position) {
        this.type = type;
        this.timestamp = timestamp;
        this.position = position;
    }
}
