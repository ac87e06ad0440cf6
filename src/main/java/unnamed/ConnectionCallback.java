package unnamed;

import android.os.RemoteException;

/**
 * Waits for a controller's connection to a session to be accepted.
 */
public interface ConnectionCallback {
    void onConnected(MediaItem2 controller) throws RemoteException;
}
