package unnamed;

import java.io.IOException;

/**
 * Load events of a media source. Each carries the window index and the period id that the event
 * belongs to; the id is null for events of the whole window.
 */
public interface l81 {
    /** A load completed. */
    void C(int windowIndex, g81 mediaPeriodId, RequestSpec loadEventInfo, k41 mediaLoadData);

    /** A load was canceled before it completed. */
    void K(int windowIndex, g81 mediaPeriodId, RequestSpec loadEventInfo, k41 mediaLoadData);

    /** A load failed; wasCanceled tells whether the loader gives up on it. */
    void M(int windowIndex, g81 mediaPeriodId, RequestSpec loadEventInfo, k41 mediaLoadData, IOException error, boolean wasCanceled);

    /** A load started; retryCount is 0 for the first attempt. */
    void T(int windowIndex, g81 mediaPeriodId, RequestSpec loadEventInfo, k41 mediaLoadData, int retryCount);

    /** The format of the data handed downstream changed. */
    void m(int windowIndex, g81 mediaPeriodId, k41 mediaLoadData);

    /** Data of the period was discarded upstream. */
    void n(int windowIndex, g81 mediaPeriodId, k41 mediaLoadData);
}
