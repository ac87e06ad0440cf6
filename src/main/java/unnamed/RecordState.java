package unnamed;

/**
 * The state of the fragment being read: its defaults (header), the sample count of each run
 * (groupSizes), per-sample sync and subsample flags, the encryption settings that override the
 * track's (range) and the auxiliary data read for the samples (payload).
 */
public final class RecordState {
    public HeaderInfo header;
    public FrameRange range;
    public boolean[] sync;
    public int[] groupSizes;
    public boolean[] keyFlags;
    public final BitReader payload;
    public boolean hasKeyFrames;
    public int position;
    public long lastTime;
    public boolean pending;
    public boolean flushed;

    public RecordState() {
        this.sync = new boolean[0];
        this.groupSizes = new int[0];
        this.keyFlags = new boolean[0];
        this.payload = new BitReader();
    }
}
