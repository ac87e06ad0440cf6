package unnamed;

import java.io.IOException;

/**
 * Told how a load that ConfigStore.startLoading ran has ended: completed, canceled (released says
 * whether the loader itself was released), or failed; onLoadError returns the action that the
 * loader takes next (retry, or give up).
 */
public interface LoadCallback {
    void onLoadCompleted(Loadable task, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(Loadable task, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    Object onLoadError(Loadable task, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);
}
