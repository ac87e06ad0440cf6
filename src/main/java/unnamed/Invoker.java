package unnamed;

import android.os.RemoteException;

/**
 * A call made from a controller to its session's binder, tagged with the sequence number whose
 * result the controller waits for.
 */
public interface Invoker {
    void notifyRemote(ControllerCallback session, int sequence) throws RemoteException;
}
