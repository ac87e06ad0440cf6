package unnamed;

import kotlin.ranges.LongRange;

/**
 * One checked track of an encrypted DASH stream: its address, file size, bandwidth, key id, the
 * byte ranges of its init segment and segment index (both inclusive), codecs and, for video, the
 * picture size.
 */
public final class DashTrack {
    public final String url;
    public final long size;
    public final int bandwidth;
    public final String kid;
    public final LongRange initRange;
    public final LongRange indexRange;
    public final String codecs;
    public final int width;
    public final int height;

    public DashTrack(String url, long size, int bandwidth, String kid, LongRange initRange, LongRange indexRange, String codecs, int width, int height) {
        this.url = url;
        this.size = size;
        this.bandwidth = bandwidth;
        this.kid = kid;
        this.initRange = initRange;
        this.indexRange = indexRange;
        this.codecs = codecs;
        this.width = width;
        this.height = height;
    }
}
