package unnamed;

public final class ShiftedSeekMap extends ForwardingSeekMap {
    public final ChunkReader offsetSource;
    public final SeekMapBase wrapped;

    public ShiftedSeekMap(ChunkReader offsetSource, SeekMapBase seekMap, SeekMapBase wrapped) {
        super(seekMap);
        this.offsetSource = offsetSource;
        this.wrapped = wrapped;
    }

    /**
     * Shifts the second field of both seek points by offsetSource.startOffset, read anew on each call. The
     * first fields pass through unchanged.
     */
    @Override
    public final SeekPointsBase e(long timeUs) {
        SeekPointsBase seekPoints = this.wrapped.e(timeUs);
        long j = this.offsetSource.startOffset;
        return new SeekPointsBase(new SeekPointBase(seekPoints.a.a, seekPoints.a.b + j), new SeekPointBase(seekPoints.b.a, seekPoints.b.b + j));
    }
}
