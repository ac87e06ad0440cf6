package unnamed;

import java.io.IOException;

/**
 * Load lifecycle callbacks. A failure carries the IOException and an aborted flag, and a begin
 * event carries the attempt number.
 */
public interface LoadEventListener {

    void onLoadFailed(int index, PeriodKey periodKey, RequestSpec request, LoadData data, IOException error, boolean aborted);

    void onLoadBegan(int index, PeriodKey periodKey, RequestSpec request, LoadData data, int attempt);

    void onLoadUpdate(int index, PeriodKey periodKey, RequestSpec request, LoadData data);

    void onDataEvent(int index, PeriodKey periodKey, LoadData data);

    void onLoadEnded(int index, PeriodKey periodKey, RequestSpec request, LoadData data);

    void onDataChanged(int index, PeriodKey periodKey, LoadData data);
}
