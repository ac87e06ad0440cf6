/*
 * Holds one ICY stream metadata entry: raw bytes plus a title and a url. Only the raw bytes take
 * part in equality and hashing, and setListener passes the title on to a SampleSink2.
 */
package unnamed;

import java.util.Arrays;

public final class IcyMetadata implements MediaSource2 {
    public final byte[] rawMetadata;
    public final String title;
    public final String url;

    public IcyMetadata(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two entries with equal bytes are equal even when their title or url differ.
        if (this != obj) {
            if (obj == null || IcyMetadata.class != obj.getClass()) {
                return false;
            }
            return Arrays.equals(this.rawMetadata, ((IcyMetadata) obj).rawMetadata);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.rawMetadata);
    }

    @Override
    public final void setListener(SampleSink2 sampleSink2) {
        String str = this.title;
        // A null title leaves the sink's existing title unchanged.
        if (str != null) {
            sampleSink2.title = str;
        }
    }

    @Override
    public final String toString() {
        StringBuilder beginFields = StringFormat.beginFields("ICY: title=\"", this.title, "\", url=\"", this.url, "\", rawMetadata.length=\"");
        beginFields.append(this.rawMetadata.length);
        beginFields.append("\"");
        return beginFields.toString();
    }

    @Override
    public final Format getFormat() {
        // Carries no Format and no separate data payload; both getters return null.
        return null;
    }

    @Override
    public final byte[] getData() {
        return null;
    }
}
