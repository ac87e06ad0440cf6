package unnamed;

/**
 * One entry of a stream's metadata. getFormat and getData give the format and bytes of an entry
 * that wraps another stream, and are null otherwise; setListener hands such an entry its sink.
 */
public interface MetadataEntry {
    Format getFormat();

    byte[] getData();

    void setListener(SampleSink2 listener);
}
