/*
 * Single-method contract that sends an int command with a RemoteCallback.
 */
package unnamed;

import android.os.RemoteException;

public interface SessionCallback2 {
    void sendCommand(RemoteCallback remoteCallback, int command) throws RemoteException;
}
