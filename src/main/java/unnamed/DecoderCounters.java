package unnamed;

/**
 * Counters of one decoder's work, updated on the playback thread and read elsewhere: readers
 * synchronize on the object first so that they see the latest values.
 */
public final class DecoderCounters {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
}
