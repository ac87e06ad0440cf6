package unnamed;

import java.io.IOException;

/**
 * Load lifecycle callbacks. A failure carries the IOException and an aborted flag, and a begin
 * event carries the attempt number.
 */
public interface LoadEventListener {

    void onLoadFailed(int index, g81 periodKey, RequestSpec request, k41 data, IOException error, boolean aborted);

    void onLoadBegan(int index, g81 periodKey, RequestSpec request, k41 data, int attempt);

    void onLoadUpdate(int index, g81 periodKey, RequestSpec request, k41 data);

    void onDataEvent(int index, g81 periodKey, k41 data);

    void onLoadEnded(int index, g81 periodKey, RequestSpec request, k41 data);

    void onDataChanged(int index, g81 periodKey, k41 data);
}
