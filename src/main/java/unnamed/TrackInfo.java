package unnamed;

import java.util.List;

/**
 * Two uses share this class: the tracks that a player offers (groups, EMPTY when there are
 * none), and one track of an MP4 file with its sample table (sampleIndex) for seeking.
 */
public final class TrackInfo {
    public static final TrackInfo EMPTY = new TrackInfo(RegularImmutableList.n);
    public final List groups;
    public final SampleIndex sampleIndex;

    public TrackInfo(List groups) {
        this.groups = EngineImmutableList.j(groups);
        this.sampleIndex = null;
    }

    public TrackInfo(SampleIndex sampleIndex) {
        this.groups = RegularImmutableList.n;
        this.sampleIndex = sampleIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackInfo)) {
            return false;
        }
        TrackInfo other = (TrackInfo) obj;
        return this.groups.equals(other.groups) && this.sampleIndex == other.sampleIndex;
    }

    @Override
    public final int hashCode() {
        return this.groups.hashCode();
    }
}
