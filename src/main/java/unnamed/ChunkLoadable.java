package unnamed;

/**
 * A chunk of media to load: the spec to read, the format of the track it belongs to and the time
 * span it covers. Reads go through dataSource, which counts the bytes loaded.
 */
public abstract class ChunkLoadable implements Loadable {
    public final DataSpec dataSpec;
    public final int type;
    /** The Format or TrackFormat of the track, as the chunk's source states it. */
    public final Object trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String id;
    public final CountingDataSource dataSource;

    public ChunkLoadable(ChunkSource dataSource, DataSpec dataSpec, int type, Object trackFormat, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, String id) {
        this.dataSource = new CountingDataSource(dataSource);
        dataSpec.getClass();
        this.dataSpec = dataSpec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.id = id;
    }
}
