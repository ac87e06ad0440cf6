/*
 * Immutable seek entry pairing an index with a timeUs value and a sync flag.
 */
package unnamed;

public final class SeekPoint2 {
    public final long timeUs;
    public final boolean sync;
    public final int index;

    public SeekPoint2(int index, long timeUs, boolean sync) {
        this.timeUs = timeUs;
        this.sync = sync;
        this.index = index;
    }
}
