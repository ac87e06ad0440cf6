package unnamed;

/**
 * A subtitle track's output while its samples are turned into cues: the track's format, the
 * buffer that one encoded cue sample is staged in, and the output that the encoded samples go
 * on to (MediaSessionCallbackStub writes each timed cue segment through it).
 */
public final class SubtitleTranscodingOutput {
    public final TrackSink output;
    public final BitReader buffer = new BitReader();
    public Format format;

    public SubtitleTranscodingOutput(TrackSink output) {
        this.output = output;
    }
}
