package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives connectivity changes and has the network type worked out again (BackgroundTask job 0)
 * on the listener's executor, off the main thread.
 */
public final class NetworkMonitor extends BroadcastReceiver {
    public final NetworkTypeListener listener;

    public NetworkMonitor(NetworkTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        listener.executor.execute(new BackgroundTask(this, context, (byte) 0));
    }
}
