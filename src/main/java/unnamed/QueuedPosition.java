/*
 * Immutable triple tying a RendererSet to a media item index and a stream offset, all set once by
 * the constructor.
 */
package unnamed;

public final class QueuedPosition {
    public final int mediaItemIndex;
    public final RendererSet streamInfo;
    public final long streamOffsetUs;

    public QueuedPosition(RendererSet streamInfo, int mediaItemIndex, long streamOffsetUs) {
        this.streamInfo = streamInfo;
        this.mediaItemIndex = mediaItemIndex;
        this.streamOffsetUs = streamOffsetUs;
    }
}
