package unnamed;

/**
 * One XMLTV programme of a channel, times in epoch milliseconds. hasStop tells whether the guide
 * gave a stop time; without one, end equals start until the next programme closes it. The guide
 * code reads start as startMillis, startMs or number and end as stop or endMs.
 */
public final class Episode {
    public final String channelId;
    public final String title;
    public final long start;
    public final long end;
    public final String catchupId;
    public final boolean hasStop;

    public final long startMillis;
    public final long number;
    public final long startMs;
    public final long stop;
    public final long endMs;

    public Episode(String channelId, String title, long start, long end, String catchupId, boolean hasStop) {
        channelId.getClass();
        title.getClass();
        catchupId.getClass();
        this.channelId = channelId;
        this.title = title;
        this.start = start;
        this.end = end;
        this.catchupId = catchupId;
        this.hasStop = hasStop;
        this.startMillis = start;
        this.number = start;
        this.startMs = start;
        this.stop = end;
        this.endMs = end;
    }

    /**
     * A set bit keeps the field, a clear bit takes the argument: bit 1 title, bit 3 end. The
     * channel, start, catch-up id and stop flag are always kept.
     */
    public static Episode copy$default(Episode episode, String title, long end, int mask) {
        return new Episode(episode.channelId, (mask & 2) != 0 ? episode.title : title, episode.start,
                (mask & 8) != 0 ? episode.end : end, episode.catchupId, episode.hasStop);
    }

    public static Episode copy(Episode episode, String title, long end, int mask) {
        return copy$default(episode, title, end, mask);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Episode)) {
            return false;
        }
        Episode o = (Episode) other;
        return this.channelId.equals(o.channelId) && this.title.equals(o.title) && this.start == o.start
                && this.end == o.end && this.catchupId.equals(o.catchupId) && this.hasStop == o.hasStop;
    }

    @Override
    public final int hashCode() {
        int h = this.channelId.hashCode();
        h = h * 31 + this.title.hashCode();
        h = h * 31 + Long.hashCode(this.start);
        h = h * 31 + Long.hashCode(this.end);
        h = h * 31 + this.catchupId.hashCode();
        return h * 31 + (this.hasStop ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Episode(channelId=" + this.channelId + ", title=" + this.title + ", start=" + this.start + ", end="
                + this.end + ", catchupId=" + this.catchupId + ", hasStop=" + this.hasStop + ")";
    }
}
