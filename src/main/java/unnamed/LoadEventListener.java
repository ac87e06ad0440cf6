/*
 * Receives load events keyed by an int index and a MediaPeriodId, each carrying MediaLoadData.
 * Request-level calls add the RequestSpec, the begin call adds an attempt count, and the failure
 * call adds the IOException and an aborted flag.
 */
package unnamed;

import java.io.IOException;

public interface LoadEventListener {

    void onLoadFailed(int index, MediaPeriodId periodKey, RequestSpec request, MediaLoadData data, IOException error, boolean aborted);

    void onLoadBegan(int index, MediaPeriodId periodKey, RequestSpec request, MediaLoadData data, int attempt);

    void onLoadUpdate(int index, MediaPeriodId periodKey, RequestSpec request, MediaLoadData data);

    void onDataEvent(int index, MediaPeriodId periodKey, MediaLoadData data);

    void onLoadEnded(int index, MediaPeriodId periodKey, RequestSpec request, MediaLoadData data);

    void onDataChanged(int index, MediaPeriodId periodKey, MediaLoadData data);
}
