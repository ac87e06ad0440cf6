/*
 * Holds the ad layout of a period as a value: the ad group array, the position to resume content
 * at, the content duration and the number of removed groups, compared by content. The four FIELD_
 * keys name those fields; EMPTY, also reachable as DEFAULT, is one shared instance for a period
 * without ads.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * The ad state of a period: its ad groups, the position to resume the content at, the content
 * duration and how many groups were removed. EMPTY (also DEFAULT) has no groups.
 */
public final class TimeConstants {
    /**
     * Zero groups, resume position 0 and no removed groups; DEFAULT is this same object.
     */
    public static final TimeConstants EMPTY = new TimeConstants(new TrackGroupInfo[0], 0L, -9223372036854775807L, 0);
    public static final TimeConstants DEFAULT = EMPTY;

    public static final String FIELD_GROUPS = Integer.toString(1, 36);
    public static final String FIELD_OFFSET_US = Integer.toString(2, 36);
    public static final String FIELD_DURATION_US = Integer.toString(3, 36);
    public static final String FIELD_FLAGS = Integer.toString(4, 36);

    public final TrackGroupInfo[] groups;
    public final long adResumePositionUs;
    public final long contentDurationUs;
    public final int removedAdGroupCount;

    /**
     * The group array is stored as passed in, so the caller's later changes to it show through.
     */
    public TimeConstants(TrackGroupInfo[] groups, long adResumePositionUs, long contentDurationUs, int removedAdGroupCount) {
        this.groups = groups;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
        this.removedAdGroupCount = removedAdGroupCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeConstants)) {
            return false;
        }
        TimeConstants other = (TimeConstants) obj;
        // The three scalars are compared first; Arrays.equals then compares the groups element by
        // element, so separate arrays with equal groups still match.
        return this.adResumePositionUs == other.adResumePositionUs && this.contentDurationUs == other.contentDurationUs
                && this.removedAdGroupCount == other.removedAdGroupCount && Arrays.equals(this.groups, other.groups);
    }

    @Override
    public int hashCode() {
        // Built from the same four values that equals compares, so equal instances hash alike.
        return Objects.hash(this.adResumePositionUs, this.contentDurationUs, this.removedAdGroupCount) * 31 + Arrays.hashCode(this.groups);
    }
}
