package unnamed;

import java.util.ArrayList;

/**
 * One representation of a DASH adaptation set: its format, the base URLs that it is served from,
 * where its index lies (segmentBase) and its in-band event streams. a is the cache key, d the
 * segment index and e where the index is, for the subclass to answer.
 */
public abstract class DashRepresentation {
    public final Format format;
    public final EngineImmutableList baseUrls;
    public final SingleSegmentBase segmentBase;
    public final ArrayList inbandEventStreams;

    public DashRepresentation(Format format, EngineImmutableList baseUrls, SingleSegmentBase segmentBase, ArrayList inbandEventStreams) {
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

    public abstract DashSegmentIndex d();

    public abstract RangedUri e();
}
