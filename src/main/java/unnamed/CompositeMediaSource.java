package unnamed;

/**
 * A source made of child sources. Events of a child reach this source's listeners through a CompositeEventForwarder
 * per child, which maps the child's window index, period id and media times with u, v and w.
 * By default nothing changes in the mapping.
 */
public abstract class CompositeMediaSource extends BaseMediaSource {
    /** The period id that a child's period id stands for here, or null to drop its events. */
    public MediaPeriodId u(Object childKey, MediaPeriodId mediaPeriodId) {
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
