package unnamed;

/**
 * Where an extractor puts what it finds: one TrackOutput per track id, the end of the track list,
 * and the seek map.
 */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
