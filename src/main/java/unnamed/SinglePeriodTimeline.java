package unnamed;

/**
 * A timeline of one window holding one period, as a source that plays a single item gives. The
 * period spans the window's duration and the window starts windowPositionInPeriodUs into it.
 */
public final class SinglePeriodTimeline extends Timeline {
    public static final Object UID = new Object();

    public final long presentationStartTimeMs;
    public final long windowStartTimeMs;
    public final long elapsedRealtimeEpochOffsetMs;
    public final long durationUs;
    public final long windowPositionInPeriodUs;
    public final long windowDefaultStartPositionUs;
    public final boolean isSeekable;
    public final boolean isDynamic;
    /** Keeps the default start where it is, whatever projection a caller asks for. */
    public final boolean suppressPositionProjection;
    public final Object manifest;
    public final MediaItem mediaItem;
    public final LiveSettings liveConfiguration;

    public SinglePeriodTimeline(long presentationStartTimeMs, long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, long durationUs, long windowPositionInPeriodUs, long windowDefaultStartPositionUs, boolean isSeekable, boolean isDynamic, boolean suppressPositionProjection, Object manifest, MediaItem mediaItem, LiveSettings liveConfiguration) {
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.durationUs = durationUs;
        this.windowPositionInPeriodUs = windowPositionInPeriodUs;
        this.windowDefaultStartPositionUs = windowDefaultStartPositionUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.suppressPositionProjection = suppressPositionProjection;
        this.manifest = manifest;
        this.mediaItem = mediaItem;
        this.liveConfiguration = liveConfiguration;
    }

    @Override
    public int o() {
        return 1;
    }

    @Override
    public int h() {
        return 1;
    }

    @Override
    public int b(Object uid) {
        return UID.equals(uid) ? 0 : -1;
    }

    @Override
    public Object l(int periodIndex) {
        ControlUtils.checkIndexInRange(periodIndex, 1);
        return UID;
    }

    @Override
    public TimelinePeriod f(int periodIndex, TimelinePeriod period, boolean setIds) {
        ControlUtils.checkIndexInRange(periodIndex, 1);
        period.id = null;
        period.uid = setIds ? UID : null;
        period.windowIndex = 0;
        period.durationUs = this.durationUs;
        period.positionInWindowUs = -this.windowPositionInPeriodUs;
        return period;
    }

    /**
     * A dynamic window that is not suppressed moves its default start by the projection; past the
     * end of the window the default start becomes unset.
     */
    @Override
    public WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
        ControlUtils.checkIndexInRange(windowIndex, 1);
        long defaultStartUs = this.windowDefaultStartPositionUs;
        if (this.isDynamic && !this.suppressPositionProjection && defaultPositionProjectionUs != 0) {
            if (this.durationUs == -9223372036854775807L) {
                defaultStartUs = -9223372036854775807L;
            } else {
                defaultStartUs += defaultPositionProjectionUs;
                if (defaultStartUs > this.durationUs) {
                    defaultStartUs = -9223372036854775807L;
                }
            }
        }
        return window.set(WindowBase.DEFAULT_UID, this.mediaItem, this.manifest, this.presentationStartTimeMs, this.windowStartTimeMs,
                this.elapsedRealtimeEpochOffsetMs, this.isSeekable, this.isDynamic, this.liveConfiguration, defaultStartUs, this.durationUs,
                0, 0, this.windowPositionInPeriodUs);
    }
}
