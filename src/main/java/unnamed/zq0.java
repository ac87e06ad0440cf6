package unnamed;

/**
 * What a load control is asked about: d is how much media is buffered ahead of the playback
 * position, in microseconds.
 */
public final class zq0 {
    public final long d;

    public zq0(long bufferedDurationUs) {
        this.d = bufferedDurationUs;
    }
}
