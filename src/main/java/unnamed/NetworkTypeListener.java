package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Keeps the device's current network type (0 unknown, 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 6
 * cellular of unknown generation, 7 Ethernet, 8 other, 9 5G SA, 10 5G NSA) and tells the
 * registered listeners when it changes. Telephony callbacks run on executor.
 */
public final class NetworkTypeListener {
    public final Executor executor;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public int networkType;

    public NetworkTypeListener(Executor executor) {
        this.executor = executor;
    }

    public final void onNetworkTypeChanged(int networkType) {
        synchronized (this) {
            if (this.networkType == networkType) {
                return;
            }
            this.networkType = networkType;
        }
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((Action2) iterator.next()).accept(networkType);
        }
    }
}
