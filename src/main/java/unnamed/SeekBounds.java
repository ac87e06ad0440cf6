package unnamed;

/**
 * The seek map of a stream searched by SeekSearcher: the search starts between the floor and
 * ceiling times and byte positions, and every seek begins at the floor position.
 */
public final class SeekBounds implements SeekMap {
    public final TimeConverter converter;
    public final long durationUs;
    public final long floorTimeUs;
    public final long ceilingTimeUs;
    public final long floorPosition;
    public final long ceilingPosition;

    public SeekBounds(TimeConverter converter, long durationUs, long floorTimeUs, long ceilingTimeUs, long floorPosition, long ceilingPosition) {
        this.converter = converter;
        this.durationUs = durationUs;
        this.floorTimeUs = floorTimeUs;
        this.ceilingTimeUs = ceilingTimeUs;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public SeekPointsBase e(long timeUs) {
        SeekPoint point = new SeekPoint(timeUs, this.floorPosition);
        return new SeekPoints(point, point);
    }

    @Override
    public long g() {
        return this.durationUs;
    }
}
