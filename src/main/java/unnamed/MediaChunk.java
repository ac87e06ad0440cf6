package unnamed;

/**
 * A chunk that holds media samples. getNextOffset gives where the following chunk starts, or -1
 * when that is not known; isEnded tells whether this chunk has been loaded completely.
 */
public abstract class MediaChunk extends ChunkLoadable {
    public MediaChunk(ChunkSource dataSource, DataSpec dataSpec, int type, Object trackFormat, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, String id) {
        super(dataSource, dataSpec, type, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, id);
    }

    public abstract long getNextOffset();

    public abstract boolean isEnded();
}
