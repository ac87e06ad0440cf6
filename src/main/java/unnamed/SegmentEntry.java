package unnamed;

/**
 * One media segment of a download plan: where it is fetched from, the local file it is saved
 * as, the checksum that tells a finished file from a stale one, and the kind of data it holds
 * (which decides how a downloaded file is checked).
 */
public final class SegmentEntry {
    public final String uri;
    public final String fileName;
    public final String checksum;
    public final String kind;
    /** A sample of a subtitle track (SegmentTracker): its start time and its encoded cues. */
    public final long timeUs;
    public final byte[] data;

    public SegmentEntry(String uri, String fileName, String checksum, String kind) {
        uri.getClass();
        fileName.getClass();
        this.uri = uri;
        this.fileName = fileName;
        this.checksum = checksum;
        this.kind = kind;
        this.timeUs = -9223372036854775807L;
        this.data = null;
    }

    public SegmentEntry(long timeUs, byte[] data) {
        this.uri = "";
        this.fileName = "";
        this.checksum = null;
        this.kind = "subtitle";
        this.timeUs = timeUs;
        this.data = data;
    }

    @Override
    public final String toString() {
        return this.fileName;
    }
}
