package unnamed;

/**
 * A map that answers through a ChunkIndex and keeps it reachable, so the chunk index of a
 * segment can still be read after it has been wrapped.
 */
public final class WrappedSeekMap extends ForwardingSeekMap {
    public final ChunkIndex chunkIndex;

    public WrappedSeekMap(ChunkIndex chunkIndex) {
        super(chunkIndex);
        this.chunkIndex = chunkIndex;
    }
}
