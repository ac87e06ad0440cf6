package unnamed;

import java.util.List;

/**
 * One representation of a DASH adaptation set: its format, base URLs, how its segments are laid
 * out (segmentBase) and its in-band event streams. getLongMath gives its segment index.
 */
public abstract class MediaSource3 {
    public final TrackFormat format;
    public final ImmutableList baseUrls;
    public final RangedSource segmentBase;
    public final List inbandEventStreams;
    public final ByteRange initializationUri;

    public MediaSource3(TrackFormat format, ImmutableList baseUrls, RangedSource segmentBase, List inbandEventStreams) {
        // A representation without base URLs cannot resolve its segments.
        ControlUtils.checkGuard(!baseUrls.isEmpty());
        this.format = format;
        this.baseUrls = baseUrls;
        this.segmentBase = segmentBase;
        this.inbandEventStreams = inbandEventStreams;
        this.initializationUri = segmentBase.getSource(this);
    }

    public abstract LongMath getLongMath();
}
