package unnamed;

/**
 * The input buffer of AudioDecoder: encoded data with the time span it covers (endTimeUs is
 * Long.MAX_VALUE when the end is not known).
 */
public final class AudioInputBuffer extends InputBuffer {
    public long endTimeUs = Long.MAX_VALUE;

    public AudioInputBuffer(int replacementMode) {
        super(replacementMode);
    }

    @Override
    public void clear() {
        super.clear();
        this.endTimeUs = Long.MAX_VALUE;
    }
}
