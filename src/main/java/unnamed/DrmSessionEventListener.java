package unnamed;

/**
 * DRM session events of a media source, for a window index and an optional period id. The
 * dispatching side is EventDispatcher2.
 */
public interface DrmSessionEventListener {
    /** A DRM session was opened (EventDispatcher2.notifyOpened). */
    void P(int windowIndex, MediaPeriodId mediaPeriodId);

    /** A DRM session was closed (EventDispatcher2.notifyClosed). */
    void z(int windowIndex, MediaPeriodId mediaPeriodId);

    /** The DRM session manager failed. */
    void l(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);

    /** A session was acquired; state is the session's state at that time. */
    void r(int windowIndex, MediaPeriodId mediaPeriodId, int state);

    /** Key data arrived for the session (EventDispatcher2.notifyEvent). */
    void A(int windowIndex, MediaPeriodId mediaPeriodId, ByteBuffers data);
}
