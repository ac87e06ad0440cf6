package unnamed;

/**
 * Chooses the extractor of a side-loaded subtitle file: a format that matcher has a parser for is
 * read whole and turned into cue samples by a SegmentTracker; any other format goes to a
 * RawExtractor, which declares the track and drops its bytes.
 */
public final class ExtractorProvider {
    /** The subtitle parsers that the player knows. */
    public interface Matcher {
        boolean supports(TrackFormat format);

        SegmentTracker.Parser create(TrackFormat format);
    }

    public final Matcher matcher;

    public ExtractorProvider(Matcher matcher) {
        this.matcher = matcher;
    }
}
