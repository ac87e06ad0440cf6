/*
 * An immutable triple of index, start and end ints, with value equality over all three fields, a
 * matching hash and a readable toString.
 */
package unnamed;

public final class EpisodeRange {
    public final int index;
    public final int start;
    public final int end;

    public EpisodeRange(int index, int start, int end) {
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeRange)) {
            return false;
        }
        EpisodeRange episodeRange = (EpisodeRange) obj;
        return this.index == episodeRange.index && this.start == episodeRange.start && this.end == episodeRange.end;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier scheme, consistent with equals: index 1, start 2 and end 3
        // give (1*31+2)*31+3 = 1026.
        return (((this.index * 31) + this.start) * 31) + this.end;
    }

    @Override
    public final String toString() {
        return StringFormat.newBuilder("EpisodeRange(index=", this.index, ", start=", this.start, ", end=").append(this.end).append(")").toString();
    }
}
