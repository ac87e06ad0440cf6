package unnamed;

/**
 * What a load control is asked about: d is how much media is buffered ahead of the playback
 * position, in microseconds.
 */
public final class LoadControlParams {
    public final long d;

    public LoadControlParams(long bufferedDurationUs) {
        this.d = bufferedDurationUs;
    }
}
