package unnamed;

/**
 * Maps a time to the byte positions where reading can start. d tells whether seeking is
 * supported, e gives the seek points for a time in microseconds, g the duration in microseconds
 * (-9223372036854775807L when unknown). c is false unless a map says otherwise.
 */
public interface SeekMapBase {
    default boolean c() {
        return false;
    }

    boolean d();

    SeekPointsBase e(long timeUs);

    long g();
}
