package unnamed;

import java.util.Objects;

/**
 * The format of a track as its extractor or manifest states it: id, bitrate, container and
 * sample MIME types, and the offset added to its sample times. buildUpon gives a builder holding
 * the same values.
 */
public final class TrackFormat {
    public final String id;
    public final int bitrate;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final long subsampleOffsetUs;
    /** The container MIME type, under the name that codec matching reads. */
    public final String containerMime;

    public TrackFormat(FormatBuilder builder) {
        this.id = builder.id;
        this.bitrate = builder.bitrate;
        this.containerMimeType = builder.containerMime;
        this.sampleMimeType = builder.sampleMime;
        this.subsampleOffsetUs = builder.subsampleOffsetUs;
        this.containerMime = builder.containerMime;
    }

    public final FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.id = this.id;
        builder.bitrate = this.bitrate;
        builder.containerMime = this.containerMimeType;
        builder.sampleMime = this.sampleMimeType;
        builder.subsampleOffsetUs = this.subsampleOffsetUs;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackFormat)) {
            return false;
        }
        TrackFormat other = (TrackFormat) obj;
        return this.bitrate == other.bitrate && this.subsampleOffsetUs == other.subsampleOffsetUs && Objects.equals(this.id, other.id) && Objects.equals(this.containerMimeType, other.containerMimeType) && Objects.equals(this.sampleMimeType, other.sampleMimeType);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.bitrate, this.containerMimeType, this.sampleMimeType, this.subsampleOffsetUs);
    }
}
