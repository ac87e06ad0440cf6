package unnamed;

/** Names one track of a manifest by its period, its group in the period and its stream in the group. */
public final class TrackKey implements Comparable {
    public final int periodIndex;
    public final int groupIndex;
    public final int streamIndex;

    public TrackKey(int periodIndex, int groupIndex, int streamIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }

    /** Keys sort by period, then group, then stream. */
    @Override
    public int compareTo(Object obj) {
        TrackKey other = (TrackKey) obj;
        int result = Integer.compare(this.periodIndex, other.periodIndex);
        if (result == 0) {
            result = Integer.compare(this.groupIndex, other.groupIndex);
            if (result == 0) {
                result = Integer.compare(this.streamIndex, other.streamIndex);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TrackKey)) {
            return false;
        }
        TrackKey other = (TrackKey) obj;
        return this.periodIndex == other.periodIndex && this.groupIndex == other.groupIndex && this.streamIndex == other.streamIndex;
    }

    @Override
    public int hashCode() {
        return (this.periodIndex * 31 + this.groupIndex) * 31 + this.streamIndex;
    }
}
