package unnamed;

public final class ShiftedSeekMap extends qb0 {
    public final il offsetSource;
    public final bz1 wrapped;

    public ShiftedSeekMap(il offsetSource, bz1 seekMap, bz1 wrapped) {
        super(seekMap);
        this.offsetSource = offsetSource;
        this.wrapped = wrapped;
    }

    /**
     * Shifts the second field of both seek points by offsetSource.k, read anew on each call. The
     * first fields pass through unchanged.
     */
    @Override
    public final az1 e(long timeUs) {
        az1 seekPoints = this.wrapped.e(timeUs);
        long j = this.offsetSource.k;
        return new az1(new dz1(seekPoints.a.a, seekPoints.a.b + j), new dz1(seekPoints.b.a, seekPoints.b.b + j));
    }
}
