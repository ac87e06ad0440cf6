/*
 * Binder interface that reports an index, an item and a mode, each call able to throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteProgress extends IInterface {
    void notifyIndex(int n) throws RemoteException;

    void dispatchItem(RemoteItem item) throws RemoteException;

    void setMode(int n) throws RemoteException;
}
