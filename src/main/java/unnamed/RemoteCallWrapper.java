package unnamed;

import android.os.RemoteException;

public final class RemoteCallWrapper implements SessionCallback2 {
    public final boolean flag;
    public final int code;
    public final SessionRecord service;

    public RemoteCallWrapper(SessionRecord service, boolean flag, int code) {
        this.service = service;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public final void sendCommand(RemoteChannel callback, int intArg) throws RemoteException {
        // Sends the session's token with the stored flag and code; a RemoteException propagates to
        // the caller.
        callback.send(service.token, intArg, flag, code);
    }
}
