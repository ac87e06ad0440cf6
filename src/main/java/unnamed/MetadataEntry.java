package unnamed;

/**
 * A metadata entry that an extractor attaches to a format; the player reports it through its
 * metadata listeners.
 */
public interface MetadataEntry extends MediaSource2 {
}
