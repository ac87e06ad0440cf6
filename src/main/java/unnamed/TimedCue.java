package unnamed;

/**
 * One WebVTT cue with the time span it is shown for, in microseconds.
 */
public final class TimedCue {
    public final CaptionCue cue;
    public final long startUs;
    public final long endUs;

    public TimedCue(CaptionCue cue, long startUs, long endUs) {
        this.cue = cue;
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
