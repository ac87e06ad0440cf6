package unnamed;

/**
 * Holds the frame rate state of one video output.
 */
public final class ClockHolder {
    public final PlaybackRate clock;

    public ClockHolder(PlaybackRate clock) {
        this.clock = clock;
    }
}
