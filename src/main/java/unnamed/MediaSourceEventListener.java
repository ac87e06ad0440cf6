package unnamed;

import java.io.IOException;

/**
 * Load events of a media source. Each carries the window index and the period id that the event
 * belongs to; the id is null for events of the whole window.
 */
public interface MediaSourceEventListener {
    /** A load completed. */
    void C(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData);

    /** A load was canceled before it completed. */
    void K(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData);

    /** A load failed; wasCanceled tells whether the loader gives up on it. */
    void M(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);

    /** A load started; retryCount is 0 for the first attempt. */
    void T(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, int retryCount);

    /** The format of the data handed downstream changed. */
    void m(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    /** Data of the period was discarded upstream. */
    void n(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);
}
