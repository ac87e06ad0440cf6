/*
 * Wraps a timeline and, after the wrapped timeline fills a window, replaces that window's media
 * item with the fixed one and sets its manifest to null; other window fields keep what the wrapped
 * timeline wrote.
 */
package unnamed;

public final class ReplacedItemTimeline extends ForwardingTimeline {
    public final EngineMediaItem mediaItem;

    public ReplacedItemTimeline(Timeline timeline, EngineMediaItem mediaItem) {
        super(timeline);
        this.mediaItem = mediaItem;
    }

    @Override
    public final WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        EngineMediaItem mediaItem = this.mediaItem;
        window.mediaItem = mediaItem;
        LocalConfiguration playback = mediaItem.b;
        window.manifest = null;
        return window;
    }
}
