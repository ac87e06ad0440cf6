package unnamed;

/** Takes the seek map that an extractor found, on the thread that plays the period. */
public interface SeekCallback {
    void onSeekMap(SeekMapBase seekMap);
}
