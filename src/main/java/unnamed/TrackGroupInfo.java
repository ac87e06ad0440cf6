/*
 * Holds one ad group's values as a record compared by content. The constructor keeps each array as
 * passed, without copying, so a caller that later changes one also changes this group. equals
 * checks every scalar and compares each array element by element. hashCode mixes the scalars with
 * three of the arrays.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * One ad group of a period's TimeConstants: where it starts, how many ads it holds and held at
 * first, each ad's state, media item and duration, the offset at which the content resumes, and
 * its ids and labelled ranges.
 */
public final class TrackGroupInfo {
    /**
     * Each key is its index written in base 36. That gives the strings 0 to 9, then a for index 10
     * and b for index 11.
     */
    public static final String FIELD_START_US = Integer.toString(0, 36);
    public static final String FIELD_INDEX = Integer.toString(1, 36);
    public static final String FIELD_TYPE = Integer.toString(2, 36);
    public static final String FIELD_URIS = Integer.toString(3, 36);
    public static final String FIELD_MEDIA_ITEMS = Integer.toString(4, 36);
    public static final String FIELD_INTS = Integer.toString(5, 36);
    public static final String FIELD_LONGS = Integer.toString(6, 36);
    public static final String FIELD_DURATION_US = Integer.toString(7, 36);
    public static final String FIELD_SUSPECT = Integer.toString(8, 36);
    public static final String FIELD_TAGS = Integer.toString(9, 36);
    public static final String FIELD_RANGES = Integer.toString(10, 36);
    public static final String FIELD_ENABLED = Integer.toString(11, 36);

    public final long timeUs;
    public final int count;
    public final int originalCount;
    public final int[] states;
    public final EngineMediaItem[] mediaItems;
    public final long[] durationsUs;
    public final long contentResumeOffsetUs;
    public final boolean isServerSideInserted;
    public final String[] ids;
    public final RangeLabel[] ranges;
    public final boolean enabled;

    /**
     * No argument is checked here, so nothing ties count or originalCount to the lengths of
     * states, mediaItems or durationsUs.
     */
    public TrackGroupInfo(long timeUs, int count, int originalCount, int[] states, EngineMediaItem[] mediaItems, long[] durationsUs, long contentResumeOffsetUs, boolean isServerSideInserted, String[] ids, RangeLabel[] ranges, boolean enabled) {
        this.timeUs = timeUs;
        this.count = count;
        this.originalCount = originalCount;
        this.states = states;
        this.mediaItems = mediaItems;
        this.durationsUs = durationsUs;
        this.contentResumeOffsetUs = contentResumeOffsetUs;
        this.isServerSideInserted = isServerSideInserted;
        this.ids = ids;
        this.ranges = ranges;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackGroupInfo)) {
            return false;
        }
        TrackGroupInfo other = (TrackGroupInfo) obj;
        // Arrays.equals compares two arrays by length and then pair by pair. Two groups built from
        // different arrays with the same contents therefore count as equal. mediaItems and ranges
        // rely on their elements' own equals.
        return this.timeUs == other.timeUs && this.count == other.count && this.originalCount == other.originalCount
                && Arrays.equals(this.states, other.states) && Arrays.equals(this.mediaItems, other.mediaItems)
                && Arrays.equals(this.durationsUs, other.durationsUs) && this.contentResumeOffsetUs == other.contentResumeOffsetUs
                && this.isServerSideInserted == other.isServerSideInserted && Arrays.equals(this.ids, other.ids)
                && Arrays.equals(this.ranges, other.ranges) && this.enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        // The scalar hash is multiplied by 31 and the hashes of states, durationsUs and ids are
        // added. mediaItems and ranges count in equals but not in the hash. Equal groups still get
        // equal hashes.
        return Objects.hash(this.timeUs, this.count, this.originalCount, this.contentResumeOffsetUs, this.isServerSideInserted, this.enabled) * 31
                + Arrays.hashCode(this.states) + Arrays.hashCode(this.durationsUs) + Arrays.hashCode(this.ids);
    }
}
