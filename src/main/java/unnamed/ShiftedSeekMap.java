package unnamed;

public final class ShiftedSeekMap extends qb0 {
    public final ChunkReader offsetSource;
    public final bz1 wrapped;

    public ShiftedSeekMap(ChunkReader offsetSource, bz1 seekMap, bz1 wrapped) {
        super(seekMap);
        this.offsetSource = offsetSource;
        this.wrapped = wrapped;
    }

    /**
     * Shifts the second field of both seek points by offsetSource.startOffset, read anew on each call. The
     * first fields pass through unchanged.
     */
    @Override
    public final az1 e(long timeUs) {
        az1 seekPoints = this.wrapped.e(timeUs);
        long j = this.offsetSource.startOffset;
        return new az1(new dz1(seekPoints.a.a, seekPoints.a.b + j), new dz1(seekPoints.b.a, seekPoints.b.b + j));
    }
}
