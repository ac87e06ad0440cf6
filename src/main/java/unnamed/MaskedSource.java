package unnamed;

/**
 * Stands in for a media source in a playlist before that source knows its timeline: until the
 * source reports one, timeline is a placeholder of one window and one period for its media item,
 * so that the playlist can already count and index it. Everything else goes to the source.
 */
public final class MaskedSource extends BaseMediaSource implements SourceRefreshListener {
    public final BaseMediaSource mediaSource;
    public final boolean useLazyPreparation;
    public MaskingTimeline timeline;
    public boolean isPrepared;

    public MaskedSource(BaseMediaSource mediaSource, boolean useLazyPreparation) {
        this.mediaSource = mediaSource;
        this.useLazyPreparation = useLazyPreparation;
        this.timeline = new MaskingTimeline(new PlaceholderTimeline(mediaSource.getMediaItem()));
    }

    /** The source's timeline, or the placeholder while it has none. */
    public static final class MaskingTimeline extends ForwardingTimeline {
        public MaskingTimeline(RendererSet timeline) {
            super(timeline);
        }
    }

    /** One window and one period of unknown length, both marked as placeholders. */
    public static final class PlaceholderTimeline extends RendererSet {
        public static final Object PLACEHOLDER_UID = new Object();
        public final MediaItem mediaItem;

        public PlaceholderTimeline(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
            window.set(WindowBase.DEFAULT_UID, this.mediaItem, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, false, true, null, 0L, -9223372036854775807L, 0, 0, 0L);
            window.isPlaceholder = true;
            return window;
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
            return period.set(setIds ? 0 : null, setIds ? PLACEHOLDER_UID : null, 0, -9223372036854775807L, 0L, TimeConstants.EMPTY, true);
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return uid == PLACEHOLDER_UID ? 0 : -1;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            return PLACEHOLDER_UID;
        }
    }

    @Override
    public MediaItem getMediaItem() {
        return this.mediaSource.getMediaItem();
    }

    @Override
    public void prepareSourceInternal(MediaSourceListener mediaTransferListener) {
        this.mediaSource.prepareSource(this, this.playerId, mediaTransferListener);
    }

    // The source's timeline replaces the placeholder and is handed on as this source's own.
    @Override
    public void onPlayerEvent(BaseMediaSource source, RendererSet timeline) {
        this.timeline = new MaskingTimeline(timeline);
        this.isPrepared = true;
        refreshSourceInfo(timeline);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
        this.mediaSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, BufferAllocator allocator, long startPositionUs) {
        return this.mediaSource.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        this.mediaSource.releasePeriod(mediaPeriod);
    }

    @Override
    public void releaseSourceInternal() {
        this.isPrepared = false;
        this.mediaSource.releaseSource(this);
    }
}
