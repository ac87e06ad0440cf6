/*
 * Holds the values of one period, which set overwrites all at once and then returns, so a caller
 * can refill and reuse one instance. equals and hashCode cover all seven values, ad state
 * included, so two periods filled alike compare equal and hash alike.
 */
package unnamed;

import java.util.Objects;

/**
 * One period of a timeline: its id and uid, the window that holds it, its duration, where it
 * starts in that window and its ad state. Timelines fill a caller's period through set.
 */
public class PeriodBase {
    /**
     * Integer.toString in radix 36 turns 0 to 6 into the one-character keys "0" to "6", one for
     * each field.
     */
    public static final String FIELD_WINDOW_INDEX = Integer.toString(0, 36);
    public static final String FIELD_DURATION_US = Integer.toString(1, 36);
    public static final String FIELD_POSITION_IN_WINDOW_US = Integer.toString(2, 36);
    public static final String FIELD_PLACEHOLDER = Integer.toString(3, 36);
    public static final String FIELD_TIME_CONSTANTS = Integer.toString(4, 36);
    public static final String FIELD_ID = Integer.toString(5, 36);
    public static final String FIELD_UID = Integer.toString(6, 36);

    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    /**
     * Starts as TimeConstants.EMPTY rather than null, so a period that set has not filled yet
     * still has an ad state.
     */
    public TimeConstants adPlaybackState = TimeConstants.EMPTY;
    /** Set on periods that stand in for a timeline that is not known yet. */
    public boolean isPlaceholder;

    public PeriodBase() {
    }

    /**
     * Overwrites every field, keeping nothing from an earlier fill, and returns this so the fill
     * and its use fit in one expression.
     */
    public final PeriodBase set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs, TimeConstants adPlaybackState, boolean isPlaceholder) {
        this.id = id;
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.adPlaybackState = adPlaybackState;
        this.isPlaceholder = isPlaceholder;
        return this;
    }

    public final long getDurationMs() {
        // Both millisecond getters convert the microsecond fields through Util.usToMs on every
        // call; nothing is cached.
        return Util.usToMs(this.durationUs);
    }

    public final long getPositionInWindowMs() {
        return Util.usToMs(this.positionInWindowUs);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PeriodBase)) {
            return false;
        }
        PeriodBase other = (PeriodBase) obj;
        // Object fields compare with Objects.equals, so two null ids or uids count as equal.
        return Objects.equals(this.id, other.id) && Objects.equals(this.uid, other.uid) && this.windowIndex == other.windowIndex
                && this.durationUs == other.durationUs && this.positionInWindowUs == other.positionInWindowUs
                && this.isPlaceholder == other.isPlaceholder && Objects.equals(this.adPlaybackState, other.adPlaybackState);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.uid, this.windowIndex, this.durationUs, this.positionInWindowUs, this.isPlaceholder, this.adPlaybackState);
    }
}
