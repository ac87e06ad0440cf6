/*
 * Holds the state of one timeline window in public mutable fields so that a timeline can refill
 * the same object through set instead of making a new one. set overwrites every field, puts
 * EngineMediaItem.g in place of a null media item, clears tag and resets isPlaceholder, so a
 * caller that wants a placeholder must set that flag after set returns. equals and hashCode cover
 * the same fields, all but tag, so two windows that differ only in tag are equal and hash alike.
 * isLive and isDynamic are separate checks: a window can be dynamic with no live settings.
 */
package unnamed;

import java.util.Objects;

/**
 * One window of a timeline (a playlist item as it plays): its uid, media item and manifest, its
 * start times, whether it can be seeked and is dynamic, its live settings, default position and
 * duration, and the range of periods that it spans. Timelines fill a caller's window through set.
 */
public final class WindowBase {
    /** The uid of a timeline's only window. */
    public static final Object DEFAULT_UID = new Object();

    /**
     * Each key is its field number written in base 36: 1 to 9 give "1" to "9", and 10 to 14 give
     * "a" to "e", so FIELD_UID is "e".
     */
    public static final String FIELD_MEDIA_ITEM = Integer.toString(1, 36);
    public static final String FIELD_PRESENTATION_START_TIME_MS = Integer.toString(2, 36);
    public static final String FIELD_WINDOW_START_TIME_MS = Integer.toString(3, 36);
    public static final String FIELD_ELAPSED_REALTIME_EPOCH_OFFSET_MS = Integer.toString(4, 36);
    public static final String FIELD_IS_SEEKABLE = Integer.toString(5, 36);
    public static final String FIELD_IS_DYNAMIC = Integer.toString(6, 36);
    public static final String FIELD_LIVE_CONFIGURATION = Integer.toString(7, 36);
    public static final String FIELD_IS_PLACEHOLDER = Integer.toString(8, 36);
    public static final String FIELD_DEFAULT_POSITION_US = Integer.toString(9, 36);
    public static final String FIELD_DURATION_US = Integer.toString(10, 36);
    public static final String FIELD_FIRST_PERIOD_INDEX = Integer.toString(11, 36);
    public static final String FIELD_LAST_PERIOD_INDEX = Integer.toString(12, 36);
    public static final String FIELD_POSITION_IN_FIRST_PERIOD_US = Integer.toString(13, 36);
    public static final String FIELD_UID = Integer.toString(14, 36);

    /**
     * These are the values before set is first called: the shared single-window uid and
     * EngineMediaItem.g.
     */
    public Object uid = DEFAULT_UID;
    public Object tag;
    public MediaItem mediaItem = EngineMediaItem.g;
    public Object manifest;
    public long presentationStartTimeMs;
    public long windowStartTimeMs;
    public long elapsedRealtimeEpochOffsetMs;
    public boolean isSeekable;
    public boolean isDynamic;
    /** Null for a window that is not live. */
    public LiveSettings liveConfiguration;
    /** Set on windows that stand in for a timeline that is not known yet. */
    public boolean isPlaceholder;
    /**
     * Positions and durations are kept in microseconds; getDurationMs and getDefaultPositionMs
     * convert them through Util.usToMs.
     */
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInFirstPeriodUs;

    public final WindowBase set(Object uid, MediaItem mediaItem, Object manifest, long presentationStartTimeMs, long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic, LiveSettings liveConfiguration, long defaultPositionUs, long durationUs, int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs) {
        this.uid = uid;
        // A null media item falls back to EngineMediaItem.g, so after set, readers of mediaItem
        // get a non-null value.
        this.mediaItem = mediaItem != null ? mediaItem : EngineMediaItem.g;
        // tag is not a parameter; it is cleared so that a reused window does not keep the tag of
        // the item it held before.
        this.tag = null;
        this.manifest = manifest;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.lastPeriodIndex = lastPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        // This is always reset here; a caller building a placeholder window sets the flag after
        // this call.
        this.isPlaceholder = false;
        // Returning this lets a caller fill a window and pass it on in one expression.
        return this;
    }

    public final boolean isDynamic() {
        return this.isDynamic;
    }

    /** A window is live when it carries live settings. */
    public final boolean isLive() {
        return this.liveConfiguration != null;
    }

    public final long getDurationMs() {
        return Util.usToMs(this.durationUs);
    }

    public final long getDefaultPositionMs() {
        return Util.usToMs(this.defaultPositionUs);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowBase)) {
            return false;
        }
        WindowBase other = (WindowBase) obj;
        // tag is left out of the comparison, matching hashCode, which hashes the same fifteen
        // fields.
        return Objects.equals(this.uid, other.uid) && Objects.equals(this.mediaItem, other.mediaItem)
                && Objects.equals(this.manifest, other.manifest) && Objects.equals(this.liveConfiguration, other.liveConfiguration)
                && this.presentationStartTimeMs == other.presentationStartTimeMs && this.windowStartTimeMs == other.windowStartTimeMs
                && this.elapsedRealtimeEpochOffsetMs == other.elapsedRealtimeEpochOffsetMs && this.isSeekable == other.isSeekable
                && this.isDynamic == other.isDynamic && this.isPlaceholder == other.isPlaceholder
                && this.defaultPositionUs == other.defaultPositionUs && this.durationUs == other.durationUs
                && this.firstPeriodIndex == other.firstPeriodIndex && this.lastPeriodIndex == other.lastPeriodIndex
                && this.positionInFirstPeriodUs == other.positionInFirstPeriodUs;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitive fields; any change to the field list in equals must be
        // mirrored here so that equal windows keep equal hashes.
        return Objects.hash(this.uid, this.mediaItem, this.manifest, this.liveConfiguration, this.presentationStartTimeMs,
                this.windowStartTimeMs, this.elapsedRealtimeEpochOffsetMs, this.isSeekable, this.isDynamic, this.isPlaceholder,
                this.defaultPositionUs, this.durationUs, this.firstPeriodIndex, this.lastPeriodIndex, this.positionInFirstPeriodUs);
    }
}
