/*
 * Captures a session, a flag and a code; sendCommand passes the session's controllerStub, the
 * given int, the flag and the code to the callback, and RemoteException reaches the caller.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallWrapper implements SessionCallback2 {
    public final boolean flag;
    public final int code;
    public final MediaSession2 service;

    public RemoteCallWrapper(MediaSession2 service, boolean flag, int code) {
        this.service = service;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public final void sendCommand(RemoteCallback callback, int intArg) throws RemoteException {
        callback.send(service.controllerStub, intArg, flag, code);
    }
}
