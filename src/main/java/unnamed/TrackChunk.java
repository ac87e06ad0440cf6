/*
 * Abstract media chunk that records a start offset and derives the next offset from it, keeping -1
 * as -1.
 */
package unnamed;

public abstract class TrackChunk extends MediaChunk {

    public final long startOffset;

    public TrackChunk(ChunkSource chunkSource, DataSpec dataSpec, Format trackFormat,
            int trackSelectionReason, Object trackSelectionData,
            long startTimeUs, long endTimeUs, long startOffset, String id) {
        super(chunkSource, dataSpec, 1, trackFormat,
                trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, id);
        // Throws NullPointerException for a null track format, after the super call has run.
        trackFormat.getClass();
        this.startOffset = startOffset;
    }

    @Override
    public long getNextOffset(){
       // For example, a start offset of 5 gives 6, while -1 stays -1.
       return startOffset!=-1L?startOffset+1:-1L;
    }

    @Override
    public boolean isEnded(){
        throw null;
    }
}
