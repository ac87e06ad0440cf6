/*
 * Gives one fixed pair of seek points for every requested time. Both halves of the pair hold the
 * same start point.
 */
package unnamed;

/**
 * A map for input that cannot seek: every time maps to the start position.
 */
public class UnseekableSeekMap implements SeekMap {
    public final long durationUs;
    public final SeekPoints startSeekPoints;

    public UnseekableSeekMap(long durationUs) {
        this(durationUs, 0L);
    }

    public UnseekableSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        // A zero start reuses the shared SeekPoint.START. Any other start builds a new point from
        // 0 and startPosition.
        SeekPoint start = startPosition == 0L ? SeekPoint.START : new SeekPoint(0L, startPosition);
        this.startSeekPoints = new SeekPoints(start, start);
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public SeekPointsBase e(long timeUs) {
        // timeUs is ignored, so every call returns the same instance.
        return this.startSeekPoints;
    }

    @Override
    public long g() {
        return this.durationUs;
    }
}
