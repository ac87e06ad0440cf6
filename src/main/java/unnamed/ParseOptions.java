package unnamed;

/**
 * Which cues a subtitle parser hands over: those from startTimeUs on (TIME_UNSET: from the start)
 * and, with outputAllCues, also the cues before it, after the later ones. defaults is every cue.
 */
public final class ParseOptions {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final ParseOptions defaults = new ParseOptions(TIME_UNSET, false);

    public final long startTimeUs;
    public final boolean outputAllCues;

    public ParseOptions(long startTimeUs, boolean outputAllCues) {
        this.startTimeUs = startTimeUs;
        this.outputAllCues = outputAllCues;
    }
}
