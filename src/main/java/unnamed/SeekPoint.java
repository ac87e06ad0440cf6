package unnamed;

/**
 * The name the seek maps use for SeekPointBase. START (also reachable as c) is time 0 at byte 0.
 */
public final class SeekPoint extends SeekPointBase {
    public static final SeekPoint START = new SeekPoint(0L, 0L);
    public static final SeekPoint c = START;

    public SeekPoint(long timeUs, long position) {
        super(timeUs, position);
    }
}
