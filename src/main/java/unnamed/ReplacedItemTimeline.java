package unnamed;

public final class ReplacedItemTimeline extends ForwardingTimeline {
    public final h41 mediaItem;

    public ReplacedItemTimeline(w82 timeline, h41 mediaItem) {
        super(timeline);
        this.mediaItem = mediaItem;
    }

    @Override
    public final WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        h41 mediaItem = this.mediaItem;
        window.mediaItem = mediaItem;
        c41 playback = mediaItem.b;
        window.manifest = null;
        return window;
    }
}
