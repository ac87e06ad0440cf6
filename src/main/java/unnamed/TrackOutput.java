package unnamed;

/**
 * The extractors' name for TrackSink.
 */
public interface TrackOutput extends TrackSink {
}
