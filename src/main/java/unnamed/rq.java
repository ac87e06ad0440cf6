package unnamed;

/**
 * A source made of child sources. Events of a child reach this source's listeners through a pq
 * per child, which maps the child's window index, period id and media times with u, v and w.
 * By default nothing changes in the mapping.
 */
public abstract class rq extends BaseMediaSource {
    /** The period id that a child's period id stands for here, or null to drop its events. */
    public g81 u(Object childKey, g81 mediaPeriodId) {
        return mediaPeriodId;
    }

    /** The media time here of a child's media time in milliseconds. */
    public long v(long mediaTimeMs, Object childKey) {
        return mediaTimeMs;
    }

    /** The window index here of a child's window index. */
    public int w(int windowIndex, Object childKey) {
        return windowIndex;
    }
}
