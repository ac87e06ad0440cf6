package unnamed;

import java.util.ArrayList;

/**
 * One representation of a DASH adaptation set: its format, the base URLs that it is served from,
 * where its index lies (segmentBase) and its in-band event streams. a is the cache key, d the
 * segment index and e where the index is, for the subclass to answer.
 */
public abstract class zr1 {
    public final Format format;
    public final kl0 baseUrls;
    public final oz1 segmentBase;
    public final ArrayList inbandEventStreams;

    public zr1(Format format, kl0 baseUrls, oz1 segmentBase, ArrayList inbandEventStreams) {
        // At least one base URL is needed to load anything.
        if (baseUrls.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.format = format;
        this.baseUrls = baseUrls;
        this.segmentBase = segmentBase;
        this.inbandEventStreams = inbandEventStreams;
    }

    public abstract String a();

    public abstract jw d();

    public abstract wo1 e();
}
