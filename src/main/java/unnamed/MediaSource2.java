/*
 * Source exposing a Format, raw bytes and a settable SampleSink2 listener.
 */
package unnamed;

public interface MediaSource2 extends MetadataEntry {
    Format getFormat();
    byte[] getData();
    void setListener(SampleSink2 listener);
}
