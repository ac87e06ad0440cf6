/*
 * Binder callback interface that hands an IRemoteProgress result to a client.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ClientCallback extends IInterface {
   void notifyResult(IRemoteProgress progress) throws RemoteException;
}
